/*
 * Posted to the UI thread by RefreshTimerTask, so the weather update runs there.
 */
package com.drarinor.socialframe;

final class RefreshRunnable implements Runnable {
    private RefreshTimerTask timerTask;

    RefreshRunnable(RefreshTimerTask timerTask) {
        this.timerTask = timerTask;
    }

	public final void run() {
		// Reaches the activity through the timer task that created this runnable.
		this.timerTask.activity.updateWeather(false);
	}
}
