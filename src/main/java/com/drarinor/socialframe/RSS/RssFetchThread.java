package com.drarinor.socialframe.RSS;

final class RssFetchThread extends Thread
{
	private SideFragmentRss rss;
	private String url;
	private String id;
	private String name;

	RssFetchThread(SideFragmentRss rss, String threadName, String url, String id, String name)
	{
		super(threadName);
		this.rss = rss;
		this.url = url;
		this.id = id;
		this.name = name;
	}

	public void run()
	{
		try
		{
			// A cancel set before this thread runs skips all work but still starts the next
			// waiting fetch.
			if (this.rss.parseCancelled) return;

			// A saved copy is parsed at once, then a second pass is started with true to fetch
			// fresh data.
			if (this.rss.feedFileExists(this.url))
			{
				this.rss.parseFeedFile(this.url, this.name, false);
				new RssRefreshThread(this.rss, "downloadXmlAsync", this.id, this.url, true, this.name).start();
			}
			else if (this.rss.downloadFeed(this.id, this.url))
			{
				this.rss.parseFeedFile(this.url, this.name, false);
			}
		}
		catch (Exception e)
		{
			;
		}
		finally
		{
			// In finally, so the queue advances even when fetching or parsing throws or is cancelled.
			this.rss.startNextWaiting();
		}
	}
}
