/*
 * Dialog button listener that does nothing, so the button only dismisses the dialog as usual.
 */
package com.drarinor.socialframe;

import android.content.DialogInterface;

final class NoOpDialogListener2 implements DialogInterface.OnClickListener {
	private MainActivity activity;

	NoOpDialogListener2(MainActivity pActivity) {
		this.activity = pActivity;
	}

	public final void onClick(DialogInterface arg0, int arg1) {
	}
}
