package com.drarinor.socialframe;

import android.content.DialogInterface;

final class NotEnoughSpaceDismissListener implements
		DialogInterface.OnClickListener {
	private NotEnoughSpaceDialog dialog;

	NotEnoughSpaceDismissListener(NotEnoughSpaceDialog pDialog) {
		dialog = pDialog;
	}

	/**
	 * OK does nothing more, since AlertDialog dismisses itself after a button click.
	 */
	public final void onClick(DialogInterface arg0, int arg1) {
	}

	/**
	 * Clears the shared "not enough space" flag, so that the next failure to save shows the dialog
	 * again.
	 */
	static void resetLegacyState() {
		ImageStore.isNotEnoughSpaceMsgShown = false;
	}
}
