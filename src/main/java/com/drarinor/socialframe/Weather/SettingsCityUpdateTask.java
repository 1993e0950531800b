/*
 * Posted to the UI thread by WeatherController.storeCityName so the settings fragment, when one
 * exists, refreshes its clock location after a new city name is stored; failures are only logged.
 */
package com.drarinor.socialframe.Weather;

import android.util.Log;

import com.drarinor.socialframe.MainActivity;

final class SettingsCityUpdateTask implements Runnable {
    private WeatherController controller;
    SettingsCityUpdateTask(WeatherController controller){
        this.controller = controller;
    }
    @Override
    public final void run() {
        try {
            MainActivity activity = this.controller.activity;
            if (activity.mSettingsFragment != null) {
                activity.mSettingsFragment.refreshClockLocation();
            }
        } catch (Exception e) {
            Log.e("WeatherMSN",
                    "updateSettingsLocationCity() failed" + e.toString());
        }
    }
}
