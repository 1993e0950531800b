/*
 * Puts the system bars into low-profile mode on the file root layout. It is posted to the UI
 * thread after a scan, skips a missing layout and swallows exceptions.
 */
package com.drarinor.socialframe.FileManager;

import android.view.View;

import com.drarinor.socialframe.R;

final class LayoutVisibilityRunnable implements Runnable {
		private UpdateTwInfoThread scanThread;
		LayoutVisibilityRunnable(UpdateTwInfoThread scanThread) {
			this.scanThread = scanThread;
		}

		@Override public final void run() {
			try {
				View root_view = this.scanThread.view.findViewById(R.id.file_root_layout);
				if (root_view != null) {
					root_view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
				}
			} catch (Exception localException) {
			}
		}
	}
