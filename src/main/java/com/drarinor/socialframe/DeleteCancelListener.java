/*
 * Handles the cancel button of the delete confirmation by restarting the activity's dismiss timer,
 * which confirmDelete cancelled before showing the dialog; exceptions are ignored.
 */
package com.drarinor.socialframe;

import android.content.DialogInterface;

final class DeleteCancelListener implements android.content.DialogInterface.OnClickListener
{
	private ImageActions imageMenu;
	
	DeleteCancelListener(ImageActions imageMenu)
	{
		this.imageMenu = imageMenu;		
	}


	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		try
		{
	    	imageMenu.activity.scheduleDismissTimer();
		}catch(Exception e){
			// ignored
		}
	}
}
