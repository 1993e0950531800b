/*
 * Calls notifyDataSetChanged on the view's adapter so the grid redraws, swallowing any exception
 * such as a null adapter.
 */
package com.drarinor.socialframe.FileManager;

final class RefreshAdapterRunnable implements Runnable {
    private FileManagerThumbnailView view;

    RefreshAdapterRunnable(FileManagerThumbnailView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		try {
			this.view.adapter.notifyDataSetChanged();
		} catch (Exception ex) {
		}
	}
}
