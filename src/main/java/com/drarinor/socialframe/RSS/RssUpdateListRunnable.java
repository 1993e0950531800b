package com.drarinor.socialframe.RSS;

import android.view.View;

/**
 * Hides the progress bar and refreshes the category list on the UI thread.
 */
final class RssUpdateListRunnable implements Runnable
{
	private SideFragmentRss rss;

	RssUpdateListRunnable(SideFragmentRss rss)
	{
		this.rss = rss;
	}

	@Override
	public void run()
	{
		try
		{
			this.rss.progressBar.setVisibility(View.GONE);
			this.rss.channelAdapter.notifyDataSetChanged();
		}
		catch (Exception e)
		{
		}
	}
}
