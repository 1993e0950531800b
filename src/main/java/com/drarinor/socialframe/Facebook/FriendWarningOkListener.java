package com.drarinor.socialframe.Facebook;

import android.content.DialogInterface;

/**
 * OK needs no extra work; the warning was already marked as shown.
 */
final class FriendWarningOkListener implements android.content.DialogInterface.OnClickListener {

	FriendWarningOkListener(FriendCheckListener parent) {
		this.parent = parent;
	}
	
    public final void onClick(DialogInterface dialog, int which)
    {
    	
    }
	
    private FriendCheckListener parent;
}
