/*
 * Timer callback that moves each tick to the activity's UI thread as a CycleTickRunnable.
 */
package com.drarinor.socialframe;

import java.util.TimerTask;

public final class CycleTimerTask extends TimerTask {
	final MainActivity activity;

	public CycleTimerTask(MainActivity pActivity) {
		activity = pActivity;
	}

	public final void run() {
		activity.runOnUiThread(new CycleTickRunnable(this));
	}
}
