/*
 * Runs on the UI thread, posted by WeatherController.hideWeather, to hide the temperature text and
 * weather icon and cancel the activity's weather refresh timer.
 */
package com.drarinor.socialframe.Weather;

import android.util.Log;
import android.view.View;

final class HideWeatherTask implements Runnable {
    private WeatherController controller;
    
    HideWeatherTask(WeatherController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void run() {
        try {
            // INVISIBLE keeps the views' layout space.
            this.controller.temperatureView.setVisibility(View.INVISIBLE);
            this.controller.iconView.setVisibility(View.INVISIBLE);
            this.controller.activity.cancelWeatherTimer();
        } catch (Exception e) {
            Log.e("WeatherMSN", "hideWeather failed" + e.toString());
        }
    }
}
