/*
 * Opens the forecast panel when the weekday label is tapped, or the location dialog when no
 * location is stored. In manual mode (is_location_manual equal to 1) a weather location id must be
 * stored; otherwise the GPS-derived city name must be. The panel is shown against the temperature
 * layout handed in at construction.
 */
package com.drarinor.socialframe.Weather;

import android.view.View;
import android.widget.LinearLayout;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Settings.SettingsLabels;
import com.drarinor.socialframe.Utility;

import android.widget.TextView;

final class WeekClockClickListener implements View.OnClickListener {
    private WeatherController controller;
    private LinearLayout layout;
    
    WeekClockClickListener(WeatherController controller, LinearLayout layout) {
        this.controller = controller;
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {

        long isLocationManual = Utility.getLongPreferenceWithDefault(
                this.controller.activity, "is_location_manual",
                0L);

        // Only 1 selects manual mode; 0, the default, and any other value use the GPS branch.
        if (isLocationManual == 1L) {
            String weatherLocationId = Utility.getPreferenceWithDefault(
                    this.controller.activity,
                    "pref_weather_location_id", "");

            if (weatherLocationId == null || weatherLocationId.equals("")) {
                // Lacking a location, the user is sent to the location picker and the panel stays
                // closed.
                TextView textView = (TextView) this.controller.activity
                        .findViewById(R.id.tv_clock_location);
                SettingsLabels.showWeatherLocationDialog(
                        this.controller.activity, textView, true);
                return;
            }
            // The manual path passes true and the GPS path false.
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
