/*
 * When run, redraws the grid by calling notifyDataSetChanged on the view's adapter and discards
 * any exception.
 */
package com.drarinor.socialframe.FileManager;

final class ThumbnailRefresher implements Runnable {
	private FileManagerThumbnailView thumbnailView;

	ThumbnailRefresher(FileManagerThumbnailView view) {
		this.thumbnailView = view;
	}

	public final void run() {
		try {
			this.thumbnailView.adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}
}
