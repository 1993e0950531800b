/*
 * When the dialog button it is set on is pressed, starts a new DeletePictureTask for the view,
 * with the stored path and file item as arguments.
 */
package com.drarinor.socialframe.FileManager;

import android.content.DialogInterface;

final class ExecuteTaskOnClickListener implements DialogInterface.OnClickListener {
	private String path;
	private FileManagerThumbnailView view;
	private FileItem item;

    ExecuteTaskOnClickListener(FileManagerThumbnailView view, String path, FileItem item) {
		this.view = view;
		this.path = path;
		this.item = item;
	}

	public final void onClick(DialogInterface dialog, int id) {
		new DeletePictureTask(this.view).execute(this.path, this.item);
	}
}
