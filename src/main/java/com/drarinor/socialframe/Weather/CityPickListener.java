/*
 * Holds one search match, its code and display name, together with the dialog and label of the
 * search. On a tap it runs the steps in order: write the three weather location preferences,
 * refresh the label, close the dialog, then call updateWeather(true).
 */
package com.drarinor.socialframe.Weather;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.drarinor.socialframe.Settings.SettingsLabels;
import com.drarinor.socialframe.Utility;

/**
 * A found city was picked: it becomes the manual weather location, the settings label shows it,
 * the dialog closes and its weather is fetched.
 */
final class CityPickListener implements View.OnClickListener {
    private WeatherController controller;
    private String code;
    private String name;
    private Dialog dialog;
    private TextView label;

    CityPickListener(WeatherController controller, String code, String name, Dialog dialog, TextView label) {
        this.controller = controller;
        this.code = code;
        this.name = name;
        this.dialog = dialog;
        this.label = label;
    }

    @Override
    public final void onClick(View v) {
        try {
            Utility.setPreference(this.controller.activity, "pref_weather_location_id", this.code);
            Utility.setPreference(this.controller.activity, "pref_weather_location_visual", this.name);
            Utility.setLongPreference(this.controller.activity, "is_location_manual", 1L);
            SettingsLabels.setWeatherLocationLabel(this.controller.activity, this.label);
            this.dialog.dismiss();
            // The preferences are written before this call, so the update runs only after the new
            // city is stored.
            this.controller.updateWeather(true);
        } catch (Exception e) {
            // A failure midway is only logged; steps already done stay done.
            Log.e("WeatherMSN", "storing the picked city failed" + e.toString());
        }
    }
}
