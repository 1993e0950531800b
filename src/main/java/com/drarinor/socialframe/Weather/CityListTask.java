/*
 * Posted by CitySearchThread once its search ends, it rebuilds the dialog's city list from the
 * handler's parallel lists. Row i shows names.get(i). When tapped, it hands codes.get(i) and that
 * name to a CityPickListener, together with the dialog and settings label this task was given. The
 * list is cleared first, so a new search replaces earlier rows rather than adding to them.
 */
package com.drarinor.socialframe.Weather;

import android.app.Dialog;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.socialframe.R;

/**
 * Runs on the UI thread: one row per found city in list_cities, or tvCityNotFound when the search
 * found none.
 */
final class CityListTask implements Runnable {
    private WeatherController controller;
    private CitySearchHandler result;
    private Dialog dialog;
    private TextView label;

    CityListTask(WeatherController controller, CitySearchHandler result, Dialog dialog, TextView label) {
        this.controller = controller;
        this.result = result;
        this.dialog = dialog;
        this.label = label;
    }

    @Override
    public final void run() {
        try {
            // The dialog may have been closed while the search ran.
            if (!this.dialog.isShowing()) {
                return;
            }
            TextView notFound = (TextView) this.dialog.findViewById(R.id.tvCityNotFound);
            LinearLayout list = (LinearLayout) this.dialog.findViewById(R.id.list_cities);
            list.removeAllViews();
            // An empty result, including a search that failed before any match, hides the list and
            // shows the not-found text.
            if (this.result.codes.size() == 0) {
                list.setVisibility(View.GONE);
                notFound.setVisibility(View.VISIBLE);
                return;
            }
            notFound.setVisibility(View.GONE);
            // 8 dp in pixels for the current screen: at a density of 2.0 this is 16 pixels on
            // every side.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    this.controller.activity.getResources().getDisplayMetrics());
            for (int i = 0; i < this.result.codes.size(); i++) {
                TextView row = new TextView(this.controller.activity);
                row.setText(this.result.names.get(i));
                row.setTextColor(Color.WHITE);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                row.setPadding(padding, padding, padding, padding);
                row.setOnClickListener(new CityPickListener(this.controller, this.result.codes.get(i),
                        this.result.names.get(i), this.dialog, this.label));
                list.addView(row);
            }
            list.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // Errors are only logged, leaving the dialog as it was at that point.
            Log.e("WeatherMSN", "showing the found cities failed" + e.toString());
        }
    }
}
