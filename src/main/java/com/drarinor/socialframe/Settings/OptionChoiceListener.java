/*
 * Handles a pick in a single-choice settings dialog. It dismisses the dialog and stores the picked
 * position under key. SideFragmentSettings then applies the change for optionType and rewrites
 * valueView when one was given.
 */
package com.drarinor.socialframe.Settings;

import android.content.DialogInterface;
import android.widget.TextView;

import com.drarinor.socialframe.ClockController;
import com.drarinor.socialframe.Utility;

final class OptionChoiceListener implements DialogInterface.OnClickListener {

    private SideFragmentSettings settings;
    private String key;
    private int optionType;
    private TextView valueView;

    OptionChoiceListener(SideFragmentSettings settings, String key, int optionType, TextView valueView) {
        this.settings = settings;
        this.key = key;
        this.optionType = optionType;
        this.valueView = valueView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            dialog.dismiss();

            // stored option values are 1-based
            String newValue = (which + 1) + "";
            // Example: tapping the third entry gives which 2, so "3" is written under key.
            Utility.setPreference(settings.mainActivity, key, newValue);

            // pref_clock_hourtype is also copied into ClockController's static field, before
            // applyPreferenceChange runs.
            if(key.equals("pref_clock_hourtype")) {
                ClockController.mPreferenceClockHour = newValue;
            }

            SideFragmentSettings.applyPreferenceChange(settings, optionType, newValue);

            // A null valueView skips only the label update; the value is still stored and applied.
            if(valueView != null) {
                SideFragmentSettings.updatePreferenceText(settings, optionType, valueView, newValue);
            }
        } catch (Exception ex) {}
    }

}
