/*
 * Closes the image info dialog: a click restarts the activity's dismiss timer and then dismisses
 * the dialog, and any exception from either step is swallowed.
 */
package com.drarinor.socialframe;

import android.app.Dialog;
import android.view.View;

final class CloseInfoListener implements android.view.View.OnClickListener 
{
	private ImageActions imageMenu;
	private Dialog dialog;
	
	CloseInfoListener(ImageActions imageMenu, Dialog dialog)
	{
		this.imageMenu = imageMenu;
		this.dialog = dialog;
	}

	
	@Override
	public final void onClick(View v) 
	{
		try {
        	imageMenu.activity.scheduleDismissTimer();
	        dialog.dismiss();
    	} catch (Exception e) {
    		// ignored
    	}
	}
}
