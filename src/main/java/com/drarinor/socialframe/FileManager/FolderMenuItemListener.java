/*
 * Handles the folder popup. Id 0, the path line, is consumed with no action. Id 1 opens a confirm
 * dialog whose OK button starts the album delete through ConfirmAlbumDeleteListener.
 */
package com.drarinor.socialframe.FileManager;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.drarinor.socialframe.R;

final class FolderMenuItemListener implements PopupMenu.OnMenuItemClickListener {
	private FolderLongClickListener longClickListener;

	FolderMenuItemListener(FolderLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}

	public final boolean onMenuItemClick(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case 0:
				return true;
			case 1:
				FileManagerThumbnailView thumbnailView = this.longClickListener.adapter.thumbnailView;
				String folderPath = this.longClickListener.folderPath;
				FileItem item = this.longClickListener.entry;
				// Cancel uses CancelPictureDeleteListener, whose onClick is empty, so dismissing
				// the dialog leaves the folder and the list untouched.
				new AlertDialog.Builder(thumbnailView).setTitle(thumbnailView.getResources().getString(R.string.dialog_delete_title)).setMessage(thumbnailView.getResources().getString(R.string.dialog_delete_message)).setNegativeButton(android.R.string.cancel, new CancelPictureDeleteListener(thumbnailView)).setPositiveButton(android.R.string.ok, new ConfirmAlbumDeleteListener(thumbnailView, folderPath, item)).create().show();
				return true;
			default:
				// Any other id returns false and leaves the click unhandled.
				return false;
		}
	}
}
