package com.drarinor.socialframe.Facebook;

import android.content.DialogInterface;

/**
 * OK needs no extra work; the loading flag was set before the dialog was shown.
 */
final class ImageWarningOkListener implements android.content.DialogInterface.OnClickListener {

	ImageWarningOkListener(ImageCheckListener adapter)
	{
		this.parent = adapter;
	}
	
    public final void onClick(DialogInterface dialog, int which)
    {
    	
    }
	
    private ImageCheckListener parent;
}
