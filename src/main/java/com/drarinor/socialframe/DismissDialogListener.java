/*
 * Dismisses the given dialog on a click and does nothing when it is null; unlike CloseInfoListener
 * it leaves the dismiss timer alone.
 */
package com.drarinor.socialframe;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener 
{
	private ImageActions imageMenu;
	private Dialog dialog;
	
	DismissDialogListener(ImageActions imageMenu, Dialog dialog)
	{
		this.imageMenu = imageMenu;
		this.dialog = dialog;
	}


	@Override
	public final void onClick(View v) 
	{
		if(dialog != null)
			dialog.dismiss();	
	}
}
