package com.drarinor.socialframe.FileManager;

import android.util.Log;

/**
 * Builds a new adapter over the replaced files and attaches it to the grid. It must run on the
 * UI thread.
 */
final class AdapterSetupRunnable implements Runnable {
		private UpdateTwInfoThread scanThread;
		AdapterSetupRunnable(UpdateTwInfoThread scanThread) {
			this.scanThread = scanThread;
		}

		@Override public final void run() {
			try {
				this.scanThread.view.adapter = new FileThumbnailAdapter(this.scanThread.view,
						this.scanThread.view, this.scanThread.view.files);
				this.scanThread.view.gridView.setAdapter(this.scanThread.view.adapter);
				this.scanThread.view.adapter.notifyDataSetChanged();
			} catch (Exception e) {
				Log.e("FileManager", "error: " + e.toString());
			}
		}

	}
