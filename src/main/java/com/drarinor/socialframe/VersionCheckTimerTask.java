package com.drarinor.socialframe;

import android.util.Log;

import com.google.api.services.socialframe.Socialframe;

import java.util.Date;
import java.util.TimerTask;

//This timer sends the analytics settings weekly and prepares the API client for the daily new version check.
public final class VersionCheckTimerTask extends TimerTask {

	// Fields
	private MainActivity activity;

	public VersionCheckTimerTask(MainActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Exceptions are caught and logged here because an uncaught exception in a TimerTask ends its
	 * Timer.
	 */
	public final void run() {
		try {

			// get the date and time
			long timeNow = new Date().getTime();

			// step 0: do we need to update the Google Analytics cloud with the user's settings
			// we only want to update once a week at the most
			try {
				// One week in milliseconds is 604,800,000; a stored time of 0 means the settings
				// were never sent.
				Long oneWeek = 1000L * 60L * 60L * 24L * 7L;
				long lastTime = Utility.getLongPreferenceWithDefault(this.activity, "pref_general_ga", 0L);
				if (lastTime == 0L || timeNow >= lastTime + oneWeek) {
					// The time is stored before sending, so a failed send is not retried until a
					// week later.
					Utility.setLongPreference(this.activity, "pref_general_ga", timeNow);
					// send the settings to the cloud
					this.activity.sendAnalyticsSettings();
				}
			} catch(Exception e) {
				Log.e("GA", "onStart::error:" + e.getMessage());
			}

			// step 1: Version checking, only if it's enabled
			String useNewUpdate = Utility.getPreferenceWithDefault(this.activity, "pref_general_newupdate", "1");
			if (!useNewUpdate.equals("1")) {
				// version checking is disabled so don't do check for an update
				return;
			}

			// we will do a check if there was no previous check
			// or if it's been 24 hours since the last check
			long lastTime = Utility.getLongPreferenceWithDefault(this.activity, "pref_general_newupdate_last", 0L);
			// Zero means no earlier check was recorded; this task only reads this preference,
			// never writes it.
			if (lastTime != 0L) {
				// there has been a previous check
				Long timeAdj = 1000L * 60L * 60L * 24L; // 24 hours

				// has a day elapsed
				if (timeNow < lastTime + timeAdj ) {
					// nope, so return
					return;
				}
			}
			
			// create the API client if it doesn't exist yet
			if (this.activity.mApiClient == null) {
				// Built once on first need and reused by later runs.
				this.activity.mApiClient = new Socialframe(this.activity.mHttpTransport, this.activity.mJsonFactory, null);
			}
		} catch(Exception e) {
			final String message = "UpdateNewVersionTimer error:" + e.toString();
			Log.e(MainActivity.class.getSimpleName(), message);
		}
	}
}
