package com.drarinor.socialframe.FileManager;

import android.content.DialogInterface;

final class CancelAlbumDeleteListener implements DialogInterface.OnClickListener {
	private FileManagerThumbnailView thumbnailView;

	CancelAlbumDeleteListener(FileManagerThumbnailView view) {
		this.thumbnailView = view;
	}

	/**
	 * OK does nothing: the dialog closes and no files are touched.
	 */
	public final void onClick(DialogInterface dialogInterface, int i) {
	}
}
