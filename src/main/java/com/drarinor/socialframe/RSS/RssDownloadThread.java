/*
 * Background thread that downloads one feed and then, if a saved file for the id exists, parses it
 * with the given title; errors are only logged.
 */
package com.drarinor.socialframe.RSS;

import android.util.Log;

final class RssDownloadThread extends Thread
{
	private SideFragmentRss rss;
	private String url;
	private String id;
	private String title;

	RssDownloadThread(SideFragmentRss rss, String url, String id, String title)
	{
		this.rss = rss;
		this.url = url;
		this.id = id;
		this.title = title;
	}

	public void run()
	{
		try
		{
			this.rss.downloadFeed(this.url, this.id);
			if (this.rss.feedFileExists(this.id))
			{
				this.rss.parseFeedFile(this.id, this.title, false);
			}
		}
		catch (Exception e)
		{
			Log.e("downloadRSS()2", "downloading url:" + this.url + " failed");
		}
	}
}
