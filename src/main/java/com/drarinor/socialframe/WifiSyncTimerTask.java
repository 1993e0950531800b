package com.drarinor.socialframe;

import java.util.TimerTask;

public final class WifiSyncTimerTask extends TimerTask {
	
	// Fields
	private MainActivity activity;
	
	public WifiSyncTimerTask(MainActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Runs on the Timer thread and uses the same wifi gate as SyncRunnable, but queues update 2.
	 */
	public final void run() {
		String wifiSetting = Utility.getPreferenceWithDefault(activity, "pref_sm_sync_wifi", "0");
		// if the wifi setting is false or if we are connected to wifi, then update, otherwise don't
		if (!wifiSetting.equals("1") || activity.isWifiConnected()) {
			activity.queueUpdate(2);
		}
	}
}
