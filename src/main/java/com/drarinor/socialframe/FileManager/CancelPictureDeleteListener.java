package com.drarinor.socialframe.FileManager;

import android.content.DialogInterface;

final class CancelPictureDeleteListener implements DialogInterface.OnClickListener {
	private FileManagerThumbnailView thumbnailView;

	CancelPictureDeleteListener(FileManagerThumbnailView view) {
		this.thumbnailView = view;
	}

	/**
	 * Cancel does nothing; this is the cancel button of the album delete dialog.
	 */
	public final void onClick(DialogInterface dialogInterface, int i) {
	}
}
