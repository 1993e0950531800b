/*
 * Closes the schedule dialog when its close text is clicked.
 */
package com.drarinor.socialframe.Settings;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
    private Dialog dialog;
    private ScheduleDialogClickListener owner;

    DialogDismissClickListener(ScheduleDialogClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        // Any exception thrown by dismiss is caught and ignored, so no error leaves the click
        // handler.
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
