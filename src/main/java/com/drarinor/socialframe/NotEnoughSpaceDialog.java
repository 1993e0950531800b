/*
 * Posted to the UI thread by ImageStore.saveBitmapFile to show an alert that storage is full, with
 * an OK button handled by NotEnoughSpaceDismissListener.
 */
package com.drarinor.socialframe;

import android.app.Activity;
import android.app.AlertDialog;

final class NotEnoughSpaceDialog implements Runnable {
	private Activity activity;

	NotEnoughSpaceDialog(Activity pActivity) {
		activity = pActivity;
	}

	public final void run() {
		// Any exception while building or showing the alert is swallowed.
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity)
					.setTitle(activity
							.getText(R.string.error_not_enough_space_title))
					.setMessage(
							activity.getText(R.string.error_not_enough_space))
					.setPositiveButton(
							activity.getString(android.R.string.ok),
							new NotEnoughSpaceDismissListener(this));
			builder.show();
		} catch (Exception ex) {
		}
	}
}
