/*
 * Queued worker that loads one feed unless parsing has been cancelled. If a saved copy exists, it
 * parses that at once and starts a refresh thread to download and reparse the feed. Otherwise it
 * downloads first and parses only if the download succeeds. Every run ends by starting the next
 * waiting fetch, including a cancelled one.
 */
package com.drarinor.socialframe.RSS;

final class RssFetchThread extends Thread
{
	private SideFragmentRss rss;
	private String feedId;
	private String feedUrl;
	private String title;

	RssFetchThread(SideFragmentRss rss, String threadName, String feedId, String feedUrl, String title)
	{
		super(threadName);
		this.rss = rss;
		this.feedId = feedId;
		this.feedUrl = feedUrl;
		this.title = title;
	}

	public void run()
	{
		try
		{
			if (this.rss.parseCancelled) return;

			if (this.rss.feedFileExists(this.feedId))
			{
				this.rss.parseFeedFile(this.feedId, this.title, false);
				new RssRefreshThread(this.rss, "downloadXmlAsync", this.feedUrl, this.feedId, true, this.title).start();
			}
			else if (this.rss.downloadFeed(this.feedUrl, this.feedId))
			{
				this.rss.parseFeedFile(this.feedId, this.title, false);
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
