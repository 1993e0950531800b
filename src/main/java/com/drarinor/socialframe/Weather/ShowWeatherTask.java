/*
 * Applies a WeatherData snapshot to the clock screen on the UI thread: it makes sure the 30-minute
 * refresh timer runs, shows the temperature with its unit and the matching icon, and refreshes the
 * forecast panel if it is open. WeatherController.showWeather posts it.
 */
package com.drarinor.socialframe.Weather;

import android.util.Log;
import android.view.View;

import com.drarinor.socialframe.Utility;

final class ShowWeatherTask implements Runnable {
    private WeatherController controller;
    private WeatherData weatherData;
    ShowWeatherTask(WeatherController controller, WeatherData weatherData){
        this.controller = controller;
        this.weatherData = weatherData;
    }
    
    @Override
    public final void run() {
        try {
            if (this.controller.activity.mWeatherTimer == null) {
                this.controller.activity
                        .scheduleWeatherTimer(1800000);
            }
            // Alpha 204 of 255 draws the icon at 80 percent opacity.
            this.controller.iconView.setAlpha(204);

            this.controller.temperatureView.setVisibility(View.VISIBLE);
            this.controller.iconView.setVisibility(View.VISIBLE);

            // Unit "1", also the default, labels the value °C; any other stored unit labels it °F.
            if (Utility.getPreferenceWithDefault(this.controller.activity,
                    "pref_weather_unit", "1").equals("1")) {
                this.controller.temperatureView.setText(this.weatherData.temperature + "°C\n");
            } else {
                this.controller.temperatureView.setText(this.weatherData.temperature + "°F\n");
            }

            WeatherController.setWeatherIcon(this.controller.iconView, this.weatherData.code);

            if (this.controller.forecast.isShowing()) {
                this.controller.forecast.refresh();
            }

        } catch (Exception e) {
            Log.e("WeatherMSN", "updateWeather failed" + e.toString());
        }
    }
}
