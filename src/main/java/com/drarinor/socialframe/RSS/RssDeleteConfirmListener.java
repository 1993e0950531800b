/*
 * OK button of the delete dialog. It removes a whole category or one feed using the menu
 * listener's indices, posts a channel list refresh to the UI thread, saves the channels and closes
 * the popup menu.
 */
package com.drarinor.socialframe.RSS;

import android.content.DialogInterface;

final class RssDeleteConfirmListener implements DialogInterface.OnClickListener
{
	final RssItemMenuListener menuListener;

	RssDeleteConfirmListener(RssItemMenuListener menuListener)
	{
		this.menuListener = menuListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		try
		{
			// An item index of -1 removes the whole category
			if (this.menuListener.itemIndex == -1)
			{
				// Both lists are removed at the same index, so category names stay aligned with
				// their channel lists.
				this.menuListener.rss.channelsByCategory.remove(this.menuListener.feedIndex);
				this.menuListener.rss.categoryNames.remove(this.menuListener.feedIndex);
			}
			else
			{
				this.menuListener.rss.channelsByCategory.get(this.menuListener.feedIndex).remove(this.menuListener.itemIndex);
			}

			this.menuListener.rss.mainActivity.runOnUiThread(new RssAdapterRefresher(this));
			this.menuListener.rss.saveChannels(null);
		}
		catch (Exception e)
		{
			;
		}

		// This is outside the try block, so the menu closes even when removal or saving throws.
		this.menuListener.menu.dismiss();
	}
}
