/*
 * Styles the delete confirmation when it is shown: its window's decor view goes to
 * Utility.setTransparentBackground and then gets the translucent_heavierGray colour as its
 * background resource.
 */
package com.drarinor.socialframe;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DeleteDialogShowListener implements DialogInterface.OnShowListener 
{
	private ImageActions imageMenu;
	
	DeleteDialogShowListener(ImageActions imageMenu)
	{
		this.imageMenu = imageMenu;		
	}
	
	@Override
	public final void onShow(DialogInterface dialog) 
	{
		AlertDialog alertDialog = (AlertDialog) dialog;
		Utility.setTransparentBackground(alertDialog.getWindow().getDecorView(), true);
		alertDialog.getWindow().getDecorView().setBackgroundResource(R.color.translucent_heavierGray);
	}
}
