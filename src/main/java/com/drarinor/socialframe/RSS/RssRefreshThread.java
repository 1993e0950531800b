package com.drarinor.socialframe.RSS;

final class RssRefreshThread extends Thread
{
	private SideFragmentRss rss;
	private String url;
	private String id;
	private String name;
	private boolean forceRefresh;

	RssRefreshThread(SideFragmentRss rss, String threadName, String url, String id, boolean forceRefresh, String name)
	{
		super(threadName);
		this.rss = rss;
		this.url = url;
		this.id = id;
		this.forceRefresh = forceRefresh;
		this.name = name;
	}

	public void run()
	{
		try
		{
			// Parses only when the save succeeds and forceRefresh is set; otherwise it just
			// updates the saved copy.
			if (this.rss.downloadFeed(this.url, this.id) && this.forceRefresh)
			{
				this.rss.parseFeedFile(this.id, this.name, true);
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
