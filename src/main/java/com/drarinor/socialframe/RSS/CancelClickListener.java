/*
 * Dismisses the dialog and then the popup menu it was given, so one click closes both.
 */
package com.drarinor.socialframe.RSS;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupMenu;

final class CancelClickListener implements View.OnClickListener {
	
	private SideFragmentRss fragment;
	private Dialog dialog;
	private PopupMenu menu;

	CancelClickListener(SideFragmentRss fragment, Dialog dialog, PopupMenu popupMenu){
		this.fragment = fragment;
		this.dialog = dialog;
		this.menu = popupMenu;
	}

	@Override
	public final void onClick(View view){
		dialog.dismiss();
		menu.dismiss();
	}
}
