/*
 * Reload button handler. If the flipper shows child 1, it goes back to the previous child and
 * hides the progress bar, then it calls refreshRSS(true); any exception is ignored.
 */
package com.drarinor.socialframe.RSS;

import android.view.View;

final class RssReloadClickListener implements View.OnClickListener
{
	private SideFragmentRss rss;

	RssReloadClickListener(SideFragmentRss rss)
	{
		this.rss = rss;
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			if (this.rss.viewFlipper.getDisplayedChild() == 1)
			{
				this.rss.viewFlipper.showPrevious();
				this.rss.progressBar.setVisibility(View.GONE);
			}
			this.rss.refreshRSS(true);
		}
		catch (Exception e)
		{
			;
		}
		return;
	}
}
