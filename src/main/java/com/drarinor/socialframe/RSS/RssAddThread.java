/*
 * Background thread that adds one feed. It downloads the URL under the given id, and on failure
 * posts the fail alert to the UI thread and stops. On success it posts the flip-back runnable,
 * then parses the saved file on this thread with the category index and text it was given.
 */
package com.drarinor.socialframe.RSS;

import android.util.Log;

final class RssAddThread extends Thread
{
	final SideFragmentRss rss;
	final String url;
	private int categoryIndex;
	private String id;
	private String categoryText;

	RssAddThread(SideFragmentRss rss, String threadName, String url, String id, int categoryIndex, String categoryText)
	{
		super(threadName);
		this.rss = rss;
		this.url = url;
		this.id = id;
		this.categoryIndex = categoryIndex;
		this.categoryText = categoryText;
	}

	public void run()
	{
		try
		{
			if (this.rss.downloadFeed(this.url, this.id) == false)
			{
				this.rss.mainActivity.runOnUiThread(new RssAddFailRunnable(this));
				return;
			}
			// The flip back is only posted, so the UI can return to its earlier view while the
			// parse below still runs on this thread.
			this.rss.mainActivity.runOnUiThread(new RssFlipBackRunnable(this));
			this.rss.parseSavedFeed(this.url, this.id, this.categoryIndex, this.categoryText);
		}
		catch (Exception e)
		{
			Log.e("addRSS()", "error: " + e.toString());
		}
	}
}
