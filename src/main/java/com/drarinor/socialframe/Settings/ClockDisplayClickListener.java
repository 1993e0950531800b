/*
 * Switches the clock display preference between "1" (shown) and "2" (hidden) on each click. It
 * updates the main activity's clock view, the fragment's clock options, the label and then the
 * stored value.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class ClockDisplayClickListener implements View.OnClickListener {
    private SideFragmentSettings settings;

    ClockDisplayClickListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    public final void onClick(View view) {
        // The default "1" means an unset preference counts as shown, so the first click hides the
        // clock.
        String display = Utility.getPreferenceWithDefault(settings.mainActivity, "pref_clock_display", "1");
        String newValue;
        // Any stored value other than "1" goes to the else branch, which turns the clock on and
        // writes "1".
        if (display.equals("1"))
        {
            newValue = "2";
            if (settings.mainActivity != null) {
                // Both setClockVisible and the view itself are set, so the clock does not stay
                // visible while the display is off.
                settings.mainActivity.setClockVisible(false);
                settings.mainActivity.findViewById(R.id.id_clock_weather).setVisibility(View.GONE);
            }
            SideFragmentSettings.applyClockEnabled(settings, false);
        }
        else
        {
            newValue = "1";
            if (settings.mainActivity != null) {
                settings.mainActivity.setClockVisible(true);
                settings.mainActivity.findViewById(R.id.id_clock_weather).setVisibility(View.VISIBLE);
            }
            SideFragmentSettings.applyClockEnabled(settings, true);
        }
        // The label and the preference both get newValue, so they always agree after a click.
        SettingsLabels.setClockDisplayLabel(settings.clockShowHideValue, newValue);
        Utility.setPreference(settings.mainActivity, "pref_clock_display", newValue);
    }
}
