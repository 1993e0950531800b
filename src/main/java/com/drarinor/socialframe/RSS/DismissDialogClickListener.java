/*
 * Dismisses the dialog handed to its constructor when the view it is attached to is clicked, and
 * changes nothing else.
 */
package com.drarinor.socialframe.RSS;

import android.app.Dialog;
import android.view.View;

/**
 * A dismiss dialog listener...
 * 
 */
final class DismissDialogClickListener implements View.OnClickListener{

	private SideFragmentRss fragment;
	private Dialog dialog;

	DismissDialogClickListener(SideFragmentRss fragment, Dialog dialog){
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view){
		dialog.dismiss();
	}
}
