package com.drarinor.socialframe.FileManager;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.drarinor.socialframe.ImageStore;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

/**
 * Sets a 10x10 downscaled copy of the image as the root layout background, so it shows stretched
 * and blurred.
 */
final class ShowFirstFileRunnable implements Runnable {
		private FileManagerThumbnailView view;
		private boolean isNext;
		private String path;
		ShowFirstFileRunnable(FileManagerThumbnailView thumbnailView, boolean next, String str) {
			this.view = thumbnailView;
			this.isNext = next;
			this.path = str;
		}

		@Override public final void run() {
			try {
				// && binds before ||. Runs from a scan (isNext true) stop on scanCancelled, runs
				// from a load stop on loadCancelled, and isStopped stops both.
				if (this.view.isStopped || this.view.scanCancelled && this.isNext || this.view.loadCancelled
						&& !this.isNext) {
					return;
				}

				Bitmap bitmap;
				if (Utility.isInImageStore(this.path)) {
					bitmap = ImageStore.getBitmap(this.path);
					bitmap = Utility.scaleBitmap(bitmap, 10, 10);
				} else {
					bitmap = Utility.decodeBitmap(this.path, this.view.getContentResolver(), 10, 10, false);
				}
				BitmapDrawable bitmapDrawable = new BitmapDrawable(this.view.getResources(), bitmap);
				View root_view = this.view.findViewById(R.id.file_root_layout);
				if (root_view != null) {
					root_view.setBackgroundDrawable(bitmapDrawable);
				}
			} catch (Exception localException) {
			} catch (Error localError) {
			}
		}
	}
