package com.drarinor.socialframe;

import java.util.TimerTask;

public final class RefreshTimerTask extends TimerTask {
	final MainActivity activity;

	public RefreshTimerTask(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs on the Timer thread and hands the refresh to the UI thread.
	 */
	public final void run() {
		// run the refresh on the UI thread
		this.activity.runOnUiThread(new RefreshRunnable(this));
	}
}
