package com.drarinor.socialframe.FileManager;

import android.content.DialogInterface;

final class CancelPictureDeleteListener implements DialogInterface.OnClickListener {
	private FileManagerThumbnailView thumbnailView;

	CancelPictureDeleteListener(FileManagerThumbnailView view) {
		this.thumbnailView = view;
	}

	/**
	 * Cancel does nothing; the album delete dialog also uses this class for its cancel button.
	 */
	public final void onClick(DialogInterface dialogInterface, int i) {
	}
}
