/*
 * Dialog button listener that finishes the activity whichever button was pressed.
 */
package com.drarinor.socialframe;

import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {
	private MainActivity activity;

	FinishActivityListener(MainActivity pActivity) {
		this.activity = pActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
