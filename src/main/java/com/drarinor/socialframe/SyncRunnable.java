package com.drarinor.socialframe;

//Sync timer handler
final class SyncRunnable implements Runnable {
	private PollTimerTask timerTask;
	
	SyncRunnable(PollTimerTask timerTask) {
		this.timerTask = timerTask;
    }
    
	/**
	 * Only "1" restricts syncing to wifi; a missing preference defaults to "0" and allows any
	 * network. Queues update 1.
	 */
	public final void run() {
		String wifiPref = Utility.getPreferenceWithDefault(timerTask.activity, "pref_sm_sync_wifi", "0");
		// if the wifi setting is false or if we are connected to wifi, then update, otherwise don't
		if (!wifiPref.equals("1") || timerTask.activity.isWifiConnected()) {
			timerTask.activity.queueUpdate(1);
		}
	}
}
