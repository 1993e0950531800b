/*
 * The cancel handler for the import dialog does nothing itself, because an AlertDialog button
 * click already closes the dialog.
 */
package com.drarinor.socialframe.RSS;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener{

	private ImportFeedClickListener owner;

	NoOpDialogClickListener(ImportFeedClickListener owner){
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which){
		// no op
	}
}
