/*
 * Dismisses the schedule help dialog it was given when its close text is clicked; an exception
 * thrown by dismiss is caught and ignored, leaving the dialog as it was.
 */
package com.drarinor.socialframe.Settings;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements android.view.View.OnClickListener {
    DialogDismissListener(ScheduleHelpClickListener scheduleHelpClickListener, Dialog dialog) {
        owner = scheduleHelpClickListener;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        try {
            dialog.dismiss();
            return;
        } catch (Exception e) {
        }
    }

    private ScheduleHelpClickListener owner;
    private Dialog dialog;
}
