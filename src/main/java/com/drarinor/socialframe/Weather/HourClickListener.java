/*
 * Click handler for the hour view that opens the forecast panel, or the location dialog when no
 * location is set yet. In manual mode (is_location_manual is 1) it needs a stored weather location
 * id; in any other mode it needs the city name found from the GPS fix. The forecast is shown
 * against the layout passed in at construction, not the clicked view.
 */
package com.drarinor.socialframe.Weather;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Settings.SettingsLabels;
import com.drarinor.socialframe.Utility;

/**
 * Listener for the hour layout
 */
final class HourClickListener implements View.OnClickListener {
    private WeatherController controller;
    private LinearLayout layout;

    HourClickListener(WeatherController controller, LinearLayout layout) {
        this.controller = controller;
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {

        long isLocationManual = Utility.getLongPreferenceWithDefault(
                this.controller.activity, "is_location_manual",
                0L);

        // Only the value 1 selects manual mode; the default 0 and any other value fall through to
        // the GPS path.
        if (isLocationManual == 1L) {
            String weatherLocationId = Utility.getPreferenceWithDefault(
                    this.controller.activity,
                    "pref_weather_location_id", "");

            if (weatherLocationId == null || weatherLocationId.equals("")) {
                // With no location the forecast panel is not shown; the user is sent to pick one
                // instead.
                TextView textView = (TextView) this.controller.activity
                        .findViewById(R.id.tv_clock_location);
                SettingsLabels.showWeatherLocationDialog(
                        this.controller.activity, textView, true);
                return;
            }

            // The second argument is true only on this manual path.
            this.controller.forecast.show(this.layout, true);
            return;
        }

        String cityName = Utility.getPreferenceWithDefault(
                this.controller.activity, "gps_location_city_name", "");

        if (cityName == null || cityName.equals("")) {
            TextView textView = (TextView) this.controller.activity
                    .findViewById(R.id.tv_clock_location);
            SettingsLabels.showWeatherLocationDialog(this.controller.activity,
                    textView, true);
            return;
        }

        this.controller.forecast.show(this.layout, false);
    }
}
