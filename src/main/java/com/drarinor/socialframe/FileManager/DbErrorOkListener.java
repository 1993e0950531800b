package com.drarinor.socialframe.FileManager;

import android.content.DialogInterface;

final class DbErrorOkListener implements DialogInterface.OnClickListener {
	private FileManagerThumbnailView thumbnailView;

	DbErrorOkListener(FileManagerThumbnailView view) {
		this.thumbnailView = view;
	}

	/**
	 * OK does nothing: the dialog closes and no files are touched.
	 */
	public final void onClick(DialogInterface dialogInterface, int i) {
	}
}
