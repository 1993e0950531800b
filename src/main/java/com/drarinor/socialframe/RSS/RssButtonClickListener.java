/*
 * Click handler that opens the fragment's add-feed dialog.
 */
package com.drarinor.socialframe.RSS;

import android.view.View;

final class RssButtonClickListener implements View.OnClickListener
{
	private SideFragmentRss rss;

	RssButtonClickListener(SideFragmentRss rss)
	{
		this.rss = rss;
	}

	@Override
	public void onClick(View v)
	{
		this.rss.showAddDialog();
		return;
	}
}
