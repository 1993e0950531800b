package com.drarinor.socialframe;

import android.util.Log;

/**
 * Runnable for updating the social media
 */
final class SocialMediaUpdateRunnable implements Runnable {
    private SocialMediaTimerTask timerTask;

    SocialMediaUpdateRunnable(SocialMediaTimerTask timerTask) {
        this.timerTask = timerTask;
    }

	public final void run() {
		try {
			// Same wifi gate as the other sync tasks: only "1" limits updates to wifi.
			String wifiSetting = Utility.getPreferenceWithDefault(timerTask.activity, "pref_sm_sync_wifi", "0");
			// if the wifi setting is false or if we are connected to wifi, then update, otherwise don't
			if (!wifiSetting.equals("1") || timerTask.activity.isWifiConnected()) {

				/* UPDATE TWITTER */
				String twitterValid = Utility.getPreferenceWithDefault(timerTask.activity, "account_valid", "");
				// Only "1" counts as valid; the default "" means no account is set up.
				if (twitterValid.compareTo("1") == 0) {
					// The fragment may not exist yet; the update is then skipped until the next
					// tick.
					if (timerTask.activity.mTwitterFragment != null) {
						com.drarinor.socialframe.Twitter.TwitterAccount.fetchTimeline(timerTask.activity.mTwitterFragment);
					}
				}
			}
		} catch(Exception e) {
			// Errors are only logged, so a failed fetch cannot escape into the UI thread.
			Log.e("UpdateSocialMediaTimer", "error:" + e.toString());
		}
	}
}
