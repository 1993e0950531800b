package com.drarinor.socialframe;

import java.util.TimerTask;

public final class SocialMediaTimerTask extends TimerTask {
	final MainActivity activity;

	public SocialMediaTimerTask(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs on the Timer thread; the work is posted to the UI thread and this returns at once.
	 */
	public final void run() {
		// run the update on the UI thread
		this.activity.runOnUiThread(new SocialMediaUpdateRunnable(this));
	}
}
