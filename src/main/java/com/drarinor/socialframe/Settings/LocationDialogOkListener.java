/*
 * Handles the OK button of the weather location dialog, using the checkbox to choose between a
 * manual city search and automatic location. When the box is unchecked, the typed name is trimmed,
 * stored under "pref_weather_location_actual" and passed to the weather controller's city search
 * along with the dialog and the row label; the dialog stays open. When it is checked, the manual
 * flag is reset, the stored GPS location, its time and its city name are cleared, the row shows
 * the automatic label, the dialog closes and a weather update is requested. Any exception is
 * logged and nothing else is undone.
 */
package com.drarinor.socialframe.Settings;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class LocationDialogOkListener implements View.OnClickListener {
    private CheckBox box;
    private MainActivity activity;
    private TextView view;
    private Dialog dialog;
    private EditText text;

    LocationDialogOkListener(CheckBox box, MainActivity activity, TextView view, Dialog dialog, EditText text) {
        this.box = box;
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        try {
            if (!box.isChecked()) {
                TextView cityNotFoundText = (TextView) dialog.findViewById(R.id.tvCityNotFound);
                LinearLayout cityList = (LinearLayout) dialog.findViewById(R.id.list_cities);

                // Hides earlier results and empties the city list before each new search, so
                // entries from a previous attempt don't stay on screen.
                cityNotFoundText.setVisibility(View.GONE);
                cityList.setVisibility(View.GONE);
                cityList.removeAllViews();
                String loc = null;
                try {
                    loc = text.getText().toString().trim();
                } catch (Exception ex) {
                }

                // An empty or all-space name stops here with a toast, leaving the dialog open for
                // another try.
                if (loc == null || loc.equals("")) {
                    Utility.showPinkToast(activity, "City name cannot be empty", Toast.LENGTH_SHORT);
                    return;
                }

                Utility.setPreference(activity, "pref_weather_location_actual", loc);
                activity.getServiceHolder().getWeatherController().searchCity(loc, dialog, view);
            } else {
                Utility.setLongPreference(activity, "is_location_manual", 0);
                Utility.setPreference(activity, "gps_location", "");
                Utility.setLongPreference(activity, "gps_location_time", 0);
                Utility.setPreference(activity, "gps_location_city_name", "");
                view.setText(activity.getResources().getString(R.string.preference_weather_location_auto));
                dialog.dismiss();
                activity.updateWeather(true);
            }
        } catch (Exception e) {
            Log.e("SideFragmentSettingHelper", "updateWeather failed - try entering different location again" + e.toString());
        }
    }
}
