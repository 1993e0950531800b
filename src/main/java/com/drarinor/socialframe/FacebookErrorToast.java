/*
 * Runnable that shows a long pink toast with the given exception's toString after a Facebook photo
 * sync label.
 */
package com.drarinor.socialframe;

import android.widget.Toast;

final class FacebookErrorToast implements Runnable {
	private MainActivity activity;
	private Exception error;

	FacebookErrorToast(MainActivity pActivity, Exception pError) {
		this.activity = pActivity;
		this.error = pError;
	}

	public final void run() {
		Utility.showPinkToast(activity, "Facebook Photo Sync error: "
				+ this.error.toString(), Toast.LENGTH_LONG);
	}
}
