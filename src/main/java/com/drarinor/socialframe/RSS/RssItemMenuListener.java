/*
 * Popup menu handler for one category or feed row. It holds the category index, the item index (-1
 * marks a whole category, as the delete listener reads it) and the menu itself. Rename, move and
 * copy go to the fragment's dialogs. Delete builds a confirm dialog whose two buttons read this
 * listener's state.
 */
package com.drarinor.socialframe.RSS;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.drarinor.socialframe.R;

final class RssItemMenuListener implements PopupMenu.OnMenuItemClickListener
{
	final SideFragmentRss rss;
	final int             feedIndex;
	final int             itemIndex;
	final PopupMenu       menu;

	RssItemMenuListener(SideFragmentRss rss, int feedIndex, int itemIndex, PopupMenu menu)
	{
		this.rss = rss;
		this.feedIndex = feedIndex;
		this.itemIndex = itemIndex;
		this.menu = menu;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		// Ids 0 to 3 map to rename, move, copy and delete. Other ids
		// return false so the menu passes them on.
		switch (item.getItemId())
		{
		case 0:
			this.rss.showRenameDialog(true, this.feedIndex, this.itemIndex, this.menu);
			return true;
		case 1:
			this.rss.showMoveCopyDialog(true, this.feedIndex, this.itemIndex);
			return true;
		case 2:
			this.rss.showMoveCopyDialog(false, this.feedIndex, this.itemIndex);
			return true;
		case 3:
			// Both buttons get listeners built from this object, so they see the same rss, indices
			// and menu, and each one dismisses the menu when it runs.
			new AlertDialog.Builder(this.rss.mainActivity).setTitle(this.rss.mainActivity.getResources().getString(R.string.rss_delete_title)).setMessage(this.rss.mainActivity.getResources().getString(R.string.rss_delete_message)).setNegativeButton(android.R.string.cancel, new RssCancelListener(this)).setPositiveButton(android.R.string.ok, new RssDeleteConfirmListener(this)).show();
			
			return true;
		}
		return false;
	}
}
