package com.drarinor.socialframe.Facebook;

import android.content.DialogInterface;

/**
 * OK needs no extra work; the warning was marked as shown with the dialog.
 */
final class FolderWarningOkListener implements android.content.DialogInterface.OnClickListener {

	FolderWarningOkListener(FolderCheckListener parent) {
		this.parent = parent;
	}
	
    public final void onClick(DialogInterface dialog, int which)
    {
    }
	
    private FolderCheckListener parent;
}
