/*
 * Timer callback that posts a RefreshTickRunnable to the activity's UI thread on each run.
 */
package com.drarinor.socialframe;

import java.util.TimerTask;

public final class RefreshTimerTask2 extends TimerTask {
	final MainActivity activity;

	public RefreshTimerTask2(MainActivity pActivity) {
		this.activity = pActivity;
	}

	public final void run() {
		activity.runOnUiThread(new RefreshTickRunnable(this));
	}
}
