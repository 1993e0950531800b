/*
 * Hides the fragment's progress bar on the UI thread and ignores any exception this throws.
 */
package com.drarinor.socialframe.RSS;

import android.view.View;

final class RssHideProgressRunnable implements Runnable
{
	private SideFragmentRss rss;

	RssHideProgressRunnable(SideFragmentRss rss)
	{
		this.rss = rss;
	}

	@Override
	public void run()
	{
		try
		{
			this.rss.progressBar.setVisibility(View.GONE);
		}
		catch (Exception e)
		{
			;
		}
	}
}
