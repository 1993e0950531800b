/*
 * Reacts to the on-schedule check box. In both branches the preference is written before
 * Utility.setPowerSchedule is called, so the new "1" or "0" is already stored when that call runs.
 */
package com.drarinor.socialframe.Settings;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.drarinor.socialframe.Utility;

/**
 * Stores pref_schedule_on as the string "1" or "0", sets or cancels its alarms, and enables the label only while checked.
 */
final class ScheduleOnCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    ScheduleOnCheckListener(ScheduleDialogClickListener settingsHolder, TextView textView) {
        owner = settingsHolder;
        label = textView;
    }

    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        try {
            if (!isChecked) {
                Utility.setPreference(owner.fragment.mainActivity, "pref_schedule_on", "0");
                // If the preference write or setPowerSchedule throws, the label is left as it was.
                Utility.setPowerSchedule(owner.fragment.mainActivity);
                label.setEnabled(false);
                return;
            }
            Utility.setPreference(owner.fragment.mainActivity, "pref_schedule_on", "1");
            Utility.setPowerSchedule(owner.fragment.mainActivity);
            label.setEnabled(true);
            return;
        } catch (Exception e) {
        }
    }

    private TextView label;
    private ScheduleDialogClickListener owner;
}
