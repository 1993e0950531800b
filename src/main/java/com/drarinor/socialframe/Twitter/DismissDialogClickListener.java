/*
 * Click handler that closes the dialog it was built with; the click does nothing with the stored
 * fragment.
 */
package com.drarinor.socialframe.Twitter;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
	private SideFragmentTw fragment;
	private Dialog dialog;
	DismissDialogClickListener(SideFragmentTw fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
