package com.drarinor.socialframe.Facebook;

import android.content.DialogInterface;

/**
 * OK needs no extra work; the warning was marked as shown before the dialog was.
 */
final class ImageWarningOkListener implements android.content.DialogInterface.OnClickListener {

	ImageWarningOkListener(ImageCheckListener parent)
	{
		this.parent = parent;
	}
	
    public final void onClick(DialogInterface dialog, int which)
    {
    	
    }
	
    private ImageCheckListener parent;
}
