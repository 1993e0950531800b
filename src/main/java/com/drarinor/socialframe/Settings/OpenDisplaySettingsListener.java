/*
 * Opens the system display settings screen by starting the platform's display-settings intent
 * action from the settings fragment, reached through the help listener and its schedule holder; if
 * nothing can handle it, the exception is swallowed.
 */
package com.drarinor.socialframe.Settings;

import android.content.Intent;
import android.view.View;

final class OpenDisplaySettingsListener implements android.view.View.OnClickListener {
    OpenDisplaySettingsListener(ScheduleHelpClickListener scheduleHelpClickListener) {
        owner = scheduleHelpClickListener;
    }

    public final void onClick(View view)
    {
        try {
            owner.parent.fragment.startActivity(new Intent("android.settings.DISPLAY_SETTINGS"));
            return;
        } catch (Exception e) {
        }
    }

    private ScheduleHelpClickListener owner;
}
