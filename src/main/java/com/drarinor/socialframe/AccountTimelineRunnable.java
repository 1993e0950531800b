/*
 * Requests a full timeline fetch into the activity's Twitter fragment when the account is marked
 * valid, and swallows any exception.
 */
package com.drarinor.socialframe;

import com.drarinor.socialframe.Twitter.TwitterAccount;

final class AccountTimelineRunnable implements Runnable {
	private MainActivity activity;

	AccountTimelineRunnable(MainActivity pActivity) {
		this.activity = pActivity;
	}

	public final void run() {
		try {
			
			String accountValid = Utility.getPreferenceWithDefault(activity,
					"account_valid", "");
			// An unset preference yields the empty default, which fails the exact "1" match and
			// skips the fetch.
			if ((accountValid.compareTo("1") == 0)
					&& (activity.mTwitterFragment != null)) {
				TwitterAccount.mbGetFullTimeLine = true;
				TwitterAccount.fetchTimeline(activity.mTwitterFragment);
			}
		} catch (Exception ex) {
		}
	}
}
