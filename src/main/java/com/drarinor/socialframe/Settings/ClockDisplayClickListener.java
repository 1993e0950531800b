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
        String display = Utility.getPreferenceWithDefault(settings.mainActivity, "pref_clock_display", "1");
        String newValue;
        // Toggles between "1" (shown) and "2" (hidden). Any stored value other than "1" counts as
        // hidden and switches to "1".
        if (display.equals("1"))
        {
            newValue = "2";
            if (settings.mainActivity != null) {
                // Both the clockWeather object and its view are changed, so neither stays visible
                // while the display is off.
                settings.mainActivity.clockWeather.setVisible(false);
                settings.mainActivity.findViewById(R.id.id_clock_weather).setVisibility(View.GONE);
            }
            SideFragmentSettings.updateClockDisplay(settings, false);
        }
        else
        {
            newValue = "1";
            if (settings.mainActivity != null) {
                settings.mainActivity.clockWeather.setVisible(true);
                settings.mainActivity.findViewById(R.id.id_clock_weather).setVisibility(View.VISIBLE);
            }
            SideFragmentSettings.updateClockDisplay(settings, true);
        }
        SettingsLabels.setClockDisplayLabel(settings.clockShowHideValue, newValue);
        Utility.setPreference(settings.mainActivity, "pref_clock_display", newValue);
    }
}
