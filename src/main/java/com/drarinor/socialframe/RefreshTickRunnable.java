/*
 * On each RefreshTimerTask2 tick, hides the side menus and then cancels the dismiss timer on the
 * UI thread, swallowing any exception.
 */
package com.drarinor.socialframe;

final class RefreshTickRunnable implements Runnable {
	private RefreshTimerTask2 task;

	RefreshTickRunnable(RefreshTimerTask2 pTask) {
		super();
		this.task = pTask;
	}

	public final void run() {
		try {
			task.activity.hideSideMenus(true);
			task.activity.cancelDismissTimer();
		} catch (Exception ex) {
		}
	}
}
