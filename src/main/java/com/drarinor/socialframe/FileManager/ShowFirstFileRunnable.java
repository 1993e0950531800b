/*
 * Loads the image at path as a 10 by 10 bitmap and sets it as the background of the file root
 * layout. The work is skipped when the view is destroyed or when the loading flag matching
 * isFolder is set. Any Exception or Error is swallowed, leaving the background as it was.
 */
package com.drarinor.socialframe.FileManager;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.drarinor.socialframe.ImageStore;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class ShowFirstFileRunnable implements Runnable {
		private FileManagerThumbnailView view;
		private boolean isFolder;
		private String path;
		ShowFirstFileRunnable(FileManagerThumbnailView thumbnailView, boolean isFolder, String path) {
			this.view = thumbnailView;
			this.isFolder = isFolder;
			this.path = path;
		}

		@Override public final void run() {
			try {
				// && binds before ||. Runs from a scan (isFolder true) stop on loadingFolder, runs
				// from a load stop on loadingFiles, and destroyed stops both.
				if (this.view.destroyed || this.view.loadingFolder && this.isFolder || this.view.loadingFiles
						&& !this.isFolder) {
					return;
				}

				Bitmap bitmap;
				// Ellev files are loaded through ImageStore.loadBitmap2 and scaled afterwards,
				// while other files are decoded and scaled in one call through the content
				// resolver.
				if (Utility.isEllevFile(this.path)) {
					bitmap = ImageStore.loadBitmap2(this.path);
					bitmap = Utility.scaleBitmapDefault(bitmap, 10, 10);
				} else {
					bitmap = Utility.loadScaledBitmap(this.path, this.view.getContentResolver(), 10, 10, false);
				}
				BitmapDrawable bitmapDrawable = new BitmapDrawable(this.view.getResources(), bitmap);
				View root_view = this.view.findViewById(R.id.file_root_layout);
				if (root_view != null) {
					// The 10 by 10 bitmap is stretched to fill the whole layout.
					root_view.setBackgroundDrawable(bitmapDrawable);
				}
			} catch (Exception localException) {
			} catch (Error localError) {
			}
		}
	}
