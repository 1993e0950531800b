package com.drarinor.socialframe.RSS;

final class RssRefreshThread extends Thread
{
	private SideFragmentRss rss;
	private String url;
	private String id;
	private String title;
	private boolean parseAfterDownload;

	RssRefreshThread(SideFragmentRss rss, String threadName, String url, String id, boolean parseAfterDownload, String title)
	{
		super(threadName);
		this.rss = rss;
		this.url = url;
		this.id = id;
		this.parseAfterDownload = parseAfterDownload;
		this.title = title;
	}

	public void run()
	{
		try
		{
			// Parses only when the save succeeds and parseAfterDownload is set; otherwise it just
			// updates the saved copy.
			if (this.rss.downloadFeed(this.url, this.id) && this.parseAfterDownload)
			{
				this.rss.parseFeedFile(this.id, this.title, true);
			}
		}
		catch (Exception e)
		{
			;
		}
		// Always reached, so one failing feed does not stall the download chain.
		this.rss.startNextDownload();
	}
}
