/*
 * Dialog button handler that dismisses the dialog it is called with, whichever button was pressed.
 * Any exception thrown by dismiss is swallowed.
 */
package com.drarinor.socialframe.Settings;

import android.content.DialogInterface;

final class DismissDialogButtonListener implements DialogInterface.OnClickListener {

    private SideFragmentSettings settings;

    DismissDialogButtonListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            dialog.dismiss();
        } catch (Exception ex) {}
    }

}
