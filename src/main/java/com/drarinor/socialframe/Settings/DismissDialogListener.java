/*
 * Click handler for the dialog_close label of the FAQ dialog built by OpenFaqDialogListener. It
 * dismisses the stored dialog and swallows any exception from dismiss.
 */
package com.drarinor.socialframe.Settings;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {

    private OpenFaqDialogListener owner;
    private Dialog dialog;

    DismissDialogListener(OpenFaqDialogListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            dialog.dismiss();
        } catch (Exception ex) {}
    }

}
