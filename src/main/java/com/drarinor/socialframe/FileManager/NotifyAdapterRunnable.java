/*
 * Tells the view's adapter its data changed so the grid redraws; a null adapter or any other
 * exception is swallowed.
 */
package com.drarinor.socialframe.FileManager;

final class NotifyAdapterRunnable implements Runnable {
		private FileManagerThumbnailView view;
		NotifyAdapterRunnable(FileManagerThumbnailView thumbnailView) {
			this.view = thumbnailView;
		}

		@Override public final void run() {
			try {
				this.view.adapter.notifyDataSetChanged();
			} catch (Exception localException) {
			}
		}
	}
