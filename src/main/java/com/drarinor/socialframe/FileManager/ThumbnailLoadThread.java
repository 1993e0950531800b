package com.drarinor.socialframe.FileManager;

import android.database.Cursor;

import java.io.File;

final class ThumbnailLoadThread extends Thread {
	private FileManagerThumbnailView thumbnailView;
	private File folder;

	ThumbnailLoadThread(FileManagerThumbnailView view, String name, File file) {
		super(name);
		this.thumbnailView = view;
		this.folder = file;
	}

	/**
	 * A failed query leaves cursor null, and searchImageFolder still runs with it.
	 */
	public final void run() {
		Cursor cursor = null;
		try {
			cursor = this.thumbnailView.dbAdapter.fetchAllFiles();
		} catch (Exception e) {
		}
		try {
			this.thumbnailView.searchImageFolder(cursor, this.folder, false, false);
			// The cursor is closed only when searchImageFolder returns normally.
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e2) {
		}
	}
}
