/*
 * Positive-button handler of the album delete dialog: each click starts a new DeleteAlbumTask for
 * the folder path and its grid item.
 */
package com.drarinor.socialframe.FileManager;

import android.content.DialogInterface;

final class ConfirmAlbumDeleteListener implements DialogInterface.OnClickListener {
	private String path;
	private FileItem item;
	private FileManagerThumbnailView thumbnailView;

	ConfirmAlbumDeleteListener(FileManagerThumbnailView view, String path, FileItem item) {
		this.thumbnailView = view;
		this.path = path;
		this.item = item;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		// Order matters here, because deleteAlbum reads params[0] as the path String and params[1]
		// as the FileItem.
		new DeleteAlbumTask(this.thumbnailView).execute(new Object[]{this.path, this.item});
	}
}
