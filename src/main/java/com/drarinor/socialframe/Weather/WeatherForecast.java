/*
 * Keeps the latest forecast list handed in from a parsing thread and shows it in a drop-down popup
 * under the clock. loadForecasts only swaps a volatile reference. show builds the popup once,
 * records the location mode and calls refresh, which rebuilds the title and one row per day.
 * refresh reads the popup that show created, so show must come first.
 */
package com.drarinor.socialframe.Weather;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The five-day forecast shown below the clock when the clock or the temperature is tapped. It
 * fetches nothing: it shows the days last handed over by loadForecasts.
 */
public final class WeatherForecast {
    private MainActivity activity;
    /**
     * Built by the first show and reused, so later shows only refresh and reopen it.
     */
    private PopupWindow popupWindow;
    /** Set from the parsing thread, read on the UI thread. */
    private volatile List<DayForecast> days;
    /**
     * Kept from the last show so that a later refresh uses the same title source.
     */
    private boolean isManual;

    public WeatherForecast(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the days for the next show or refresh; it may be called off the UI thread.
     */
    public final void loadForecasts(WeatherData data) {
        // The volatile write makes the new list visible to the UI thread; nothing is redrawn until
        // the next refresh.
        this.days = data.days;
    }

    public final boolean isShowing() {
        return this.popupWindow != null && this.popupWindow.isShowing();
    }

    /**
     * Opens the forecast below anchor. The title is the picked city in manual mode, and the city
     * found for the GPS fix otherwise. A tap outside closes it.
     */
    public final void show(LinearLayout anchor, boolean isManual) {
        this.isManual = isManual;
        if (this.popupWindow == null) {
            View layout = this.activity.getLayoutInflater().inflate(R.layout.weather_forecast, null);
            this.popupWindow = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);
            this.popupWindow.setBackgroundDrawable(new ColorDrawable(this.activity.getResources().getColor(R.color.translucent_heavierGray)));
            this.popupWindow.setOutsideTouchable(true);
        }
        refresh();
        // A tap while the popup is already open only refreshes its rows.
        if (!this.popupWindow.isShowing()) {
            this.popupWindow.showAsDropDown(anchor);
        }
    }

    /**
     * Fills the title and one row per day: weekday, icon, and high / low in the chosen unit.
     */
    public final void refresh() {
        try {
            View layout = this.popupWindow.getContentView();
            String title;
            if (this.isManual) {
                title = Utility.getPreferenceWithDefault(this.activity, "pref_weather_location_visual", "");
            } else {
                // Encoded spaces are restored, so "San%20Jose" is shown as "San Jose".
                title = Utility.getPreferenceWithDefault(this.activity, "gps_location_city_name", "").replace("%20", " ");
            }
            ((TextView) layout.findViewById(R.id.forecast_title)).setText(title);

            // Only the label changes: a stored "1", or no value, gives °C and anything else gives
            // °F; the numbers are shown as stored.
            String unit = Utility.getPreferenceWithDefault(this.activity, "pref_weather_unit", "1").equals("1") ? "°C" : "°F";
            LinearLayout list = (LinearLayout) layout.findViewById(R.id.forecast_days);
            // Cleared before the null check, so with no forecast loaded yet only the title shows.
            list.removeAllViews();
            // Read once so that the check and the loop see one list even if loadForecasts swaps it
            // meanwhile.
            List<DayForecast> forecasts = this.days;
            if (forecasts == null) {
                return;
            }
            for (int i = 0; i < forecasts.size(); i++) {
                DayForecast day = forecasts.get(i);
                View row = this.activity.getLayoutInflater().inflate(R.layout.weather_forecast_day, list, false);
                ((TextView) row.findViewById(R.id.forecast_day)).setText(weekday(day.date));
                WeatherController.setWeatherIcon((ImageView) row.findViewById(R.id.forecast_icon), day.code);
                ((TextView) row.findViewById(R.id.forecast_temp)).setText(day.high + unit + " / " + day.low + unit);
                list.addView(row);
            }
        } catch (Exception e) {
            // Any failure, such as a refresh before show has built the popup, is only logged.
            Log.e("WeatherMSN", "showing the forecast failed" + e.toString());
        }
    }

    /**
     * "2024-05-01" becomes "Wednesday"; a date that does not parse is shown as it is.
     */
    private static String weekday(String date) {
        try {
            // Parsing with a fixed US locale keeps reading the input independent of the device;
            // the day name is written in the default locale, and a parse failure returns the
            // input.
            return new SimpleDateFormat("EEEE", Locale.getDefault())
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (Exception e) {
            return date;
        }
    }
}
