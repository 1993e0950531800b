/*
 * Opens a single-choice dialog for the clock hour type. The dialog starts at the stored
 * "pref_clock_hourtype" value (default "1"). Showing the choice, the preference key and the
 * clock12_24Value label are all handled by showSingleChoiceDialog.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class ClockHourTypeClickListener implements View.OnClickListener {
    private SideFragmentSettings settings;

    ClockHourTypeClickListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    public final void onClick(View view) {
        String value = Utility.getPreferenceWithDefault(this.settings.mainActivity, "pref_clock_hourtype", "1");
        SideFragmentSettings.showSingleChoiceDialog(this.settings, R.array.clock_hourtype, value, R.string.preference_clock_hourtype_title, 7, "pref_clock_hourtype", settings.clock12_24Value);
    }
}
