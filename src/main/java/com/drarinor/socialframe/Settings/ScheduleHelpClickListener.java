/*
 * Opens the schedule help dialog over the main activity when clicked. Its close text gets a
 * dismiss listener for that dialog and its link button a listener that opens display settings;
 * both receive this object so they can reach the settings fragment through parent.
 */
package com.drarinor.socialframe.Settings;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.drarinor.socialframe.R;

final class ScheduleHelpClickListener implements android.view.View.OnClickListener {
    ScheduleHelpClickListener(ScheduleDialogClickListener settingsHolder) {
        parent = settingsHolder;
    }

    public final void onClick(View view) {
        try {
            Dialog dialog = new Dialog(parent.fragment.mainActivity, android.R.style.Theme_Holo_Dialog_MinWidth);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The title feature must be requested before setContentView, or the platform rejects
            // the request.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_schedule_help);
            dialog.setCancelable(true);
            TextView txtClose = (TextView) dialog.findViewById(R.id.dialog_close);
            txtClose.setOnClickListener(new DialogDismissListener(this, dialog));
            Button btnDisplaySettings = (Button) dialog.findViewById(R.id.dialog_schedule_help_link);
            btnDisplaySettings.setOnClickListener(new OpenDisplaySettingsListener(this));
            dialog.show();
            // Any failure while building or showing the dialog lands in the empty catch, so the
            // click then shows nothing.
            return;
        } catch (Exception e) {
        }
    }

    /**
     * Read by OpenDisplaySettingsListener to reach the fragment that starts the settings activity.
     */
    final ScheduleDialogClickListener parent;

}
