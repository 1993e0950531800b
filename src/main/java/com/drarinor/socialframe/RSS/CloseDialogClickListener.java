/*
 * A click listener whose only effect is to dismiss the dialog passed to its constructor.
 */
package com.drarinor.socialframe.RSS;

import android.app.Dialog;
import android.view.View;

final class CloseDialogClickListener implements View.OnClickListener {
	
	private SideFragmentRss fragment;
	private Dialog dialog;

	CloseDialogClickListener(SideFragmentRss fragment, Dialog dialog){
		this.fragment = fragment;
		this.dialog = dialog;
	}

	/**
	 * Close a dialog
	 */
	@Override
	public final void onClick(View view){
		dialog.dismiss();
	}
}
