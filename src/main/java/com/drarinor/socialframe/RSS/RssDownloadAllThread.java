package com.drarinor.socialframe.RSS;

import android.util.Log;

import java.util.ArrayList;

/**
 * Saves every feed of every category in turn, without parsing anything.
 */
final class RssDownloadAllThread extends Thread
{
	private SideFragmentRss rss;

	RssDownloadAllThread(SideFragmentRss rss, String threadName)
	{
		super(threadName);
		this.rss = rss;
	}

	public void run()
	{
		try
		{
			// Sizes are read again on every pass, so the loops follow the lists by index as they
			// change.
			for (int channelGroupIndex = 0; channelGroupIndex < this.rss.channelsByCategory.size(); channelGroupIndex++)
			{
				ArrayList<RssFeedItem> channelGroup = this.rss.channelsByCategory.get(channelGroupIndex);
				for (int channelIndex = 0; channelIndex < channelGroup.size(); channelIndex++)
				{
					RssFeedItem rssFeedItem = channelGroup.get(channelIndex);
					try
					{
						// downloadFeed's result is ignored; only a thrown exception is logged, and then
						// the loop moves on to the next feed.
						this.rss.downloadFeed(rssFeedItem.feedUrl, rssFeedItem.feedId);
					}
					catch (Exception e)
					{
						Log.e("downloadRSS()", "downloading url:" + rssFeedItem.feedUrl + " failed");
						continue;
					}
				}
			}
		}
		catch (Exception e)
		{
		}
	}
}
