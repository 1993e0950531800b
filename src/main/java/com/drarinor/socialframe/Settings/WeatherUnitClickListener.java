/*
 * Opens the weather unit dialog with the stored "pref_weather_unit" value (default "1"), the
 * weather_unit array and the clockDegreeTypeValue label. Handling the selection is left to
 * showSingleChoiceDialog.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class WeatherUnitClickListener implements View.OnClickListener {
    private SideFragmentSettings settings;

    WeatherUnitClickListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    public final void onClick(View view) {
        String type = Utility.getPreferenceWithDefault(settings.mainActivity, "pref_weather_unit", "1");
        SideFragmentSettings.showSingleChoiceDialog(settings, R.array.weather_unit, type, R.string.preference_weather_unit, 8, "pref_weather_unit", settings.clockDegreeTypeValue);
    }
}
