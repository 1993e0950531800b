/*
 * Opens the clock size dialog. It reads "pref_clock_size" and passes that value, the clock_size
 * array, the key and the clockSizeValue label to showSingleChoiceDialog.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class ClockSizeClickListener implements View.OnClickListener {
    private SideFragmentSettings settings;

    ClockSizeClickListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    public final void onClick(View view) {
        // If nothing is stored, the dialog opens with "2" as the current choice.
        String value = Utility.getPreferenceWithDefault(settings.mainActivity, "pref_clock_size", "2");
        SideFragmentSettings.showSingleChoiceDialog(settings, R.array.clock_size, value, R.string.preference_clock_size_title, 6, "pref_clock_size", settings.clockSizeValue);
    }
}
