/*
 * Paints the file manager's root layout background with a 10 by 10 downscale of the image at path.
 * Flags on the view decide whether the work still applies: nothing runs after destruction, folder
 * requests stop while a folder loads, and file requests stop while files load. .ellev files use a
 * different decoder from other images.
 */
package com.drarinor.socialframe.FileManager;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.drarinor.socialframe.ImageStore;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class ThumbnailBackgroundLoader implements Runnable {
	private FileManagerThumbnailView thumbnailView;
	private boolean isFolder;
	private String path;

	ThumbnailBackgroundLoader(FileManagerThumbnailView view, boolean isFolder, String path) {
		this.thumbnailView = view;
		this.isFolder = isFolder;
		this.path = path;
	}

	public final void run() {
		// Error is caught as well as Exception, so a decode that runs out of memory leaves the
		// background as it was.
		try {
			if (this.thumbnailView.destroyed) {
				return;
			}
			if (this.thumbnailView.loadingFolder && this.isFolder) {
				return;
			}
			// A folder request always passes here, having already passed the loadingFolder check;
			// a file request passes only when loadingFiles is false.
			if (!this.thumbnailView.loadingFiles || this.isFolder) {
				Bitmap bitmap;
				BitmapDrawable bitmapDrawable;
				View rootLayout;
				if (Utility.isEllevFile(this.path)) {
					bitmap = ImageStore.loadBitmap2(this.path);
					bitmapDrawable = new BitmapDrawable(this.thumbnailView.getResources(), Utility.scaleBitmapDefault(bitmap, 10, 10));
					rootLayout = this.thumbnailView.findViewById(R.id.file_root_layout);
					if (rootLayout != null) {
						rootLayout.setBackgroundDrawable(bitmapDrawable);
					}
				} else {
					bitmap = Utility.loadScaledBitmap(this.path, this.thumbnailView.getContentResolver(), 10, 10, false);
					bitmapDrawable = new BitmapDrawable(this.thumbnailView.getResources(), bitmap);
					rootLayout = this.thumbnailView.findViewById(R.id.file_root_layout);
					if (rootLayout != null) {
						rootLayout.setBackgroundDrawable(bitmapDrawable);
					}
				}
			}
		} catch (Exception e) {
		} catch (Error e2) {
		}
	}
}
