package com.drarinor.socialframe.RSS;

import android.view.View;

/**
 * Adds the new channel to the category list, hides the progress bar and refreshes the list, all on the UI thread.
 */
final class RssUpdateListRunnable implements Runnable
{
	private SideFragmentRss rss;
	private RssFeedItem item;
	private int categoryIndex;
	private String categoryText;

	RssUpdateListRunnable(SideFragmentRss rss, RssFeedItem item, int categoryIndex, String categoryText)
	{
		this.rss = rss;
		this.item = item;
		this.categoryIndex = categoryIndex;
		this.categoryText = categoryText;
	}

	@Override
	public void run()
	{
		try
		{
			this.rss.addChannel(this.item, this.categoryIndex, this.categoryText);
			this.rss.progressBar.setVisibility(View.GONE);
			this.rss.channelAdapter.notifyDataSetChanged();
		}
		catch (Exception e)
		{
		}
	}
}
