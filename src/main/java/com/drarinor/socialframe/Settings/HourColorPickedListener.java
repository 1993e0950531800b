/*
 * Result callback for the clock hour colour picker opened by HourColorPickerListener. On OK it
 * masks the colour, passes it to SettingsLabels, stores it under pref_clock_color_hour and paints
 * the swatch. Cancel changes nothing.
 */
package com.drarinor.socialframe.Settings;

import android.widget.ImageView;

import com.drarinor.socialframe.Utility;

import yuku.ambilwarna.AmbilWarnaDialog;

final class HourColorPickedListener implements AmbilWarnaDialog.OnAmbilWarnaListener {

    private HourColorPickerListener parent;
    private ImageView swatch;

    HourColorPickedListener(HourColorPickerListener parent, ImageView swatch) {
        this.parent = parent;
        this.swatch = swatch;
    }

    @Override
    public final void onOk(AmbilWarnaDialog dialog, int color) {
        // stored clock colors are kept translucent
        color = color & 0x99FFFFFF;

        // Example: an opaque pick 0xFF336699 becomes 0x99336699, and that int's signed decimal
        // text is what SettingsLabels receives.
        SettingsLabels.setClockHourColor(parent.settings.mainActivity, "" + color);
        Utility.setLongPreference(parent.settings.mainActivity, "pref_clock_color_hour", color);

        swatch.setBackgroundColor(color);
    }

    @Override
    public final void onCancel(AmbilWarnaDialog dialog) {}

}
