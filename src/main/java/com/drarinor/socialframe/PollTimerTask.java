/*
 * Timer callback that moves each tick to the activity's UI thread as a SyncRunnable.
 */
package com.drarinor.socialframe;

import java.util.TimerTask;

public final class PollTimerTask extends TimerTask {
	final MainActivity activity;

	public PollTimerTask(MainActivity pActivity) {
		activity = pActivity;
	}

	public final void run() {
		activity.runOnUiThread(new SyncRunnable(this));
	}
}
