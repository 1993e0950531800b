/*
 * When the dialog appears, runs Utility.setTransparentBackground on its decor view and then sets
 * the heavier translucent gray resource, so that color is applied last.
 */
package com.drarinor.socialframe;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DialogShowListener implements DialogInterface.OnShowListener {
	@SuppressWarnings("unused")
	private MainActivity activity;

	DialogShowListener(MainActivity pActivity) {
		this.activity = pActivity;
	}

	public final void onShow(DialogInterface arg0) {
		// The cast means this listener works only on AlertDialog instances; any other dialog
		// throws ClassCastException.
		AlertDialog dialog = (AlertDialog) arg0;
		Utility.setTransparentBackground(dialog.getWindow().getDecorView(), true);
		dialog.getWindow().getDecorView()
				.setBackgroundResource(R.color.translucent_heavierGray);
	}
}
