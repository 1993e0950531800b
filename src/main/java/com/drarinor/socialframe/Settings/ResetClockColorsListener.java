/*
 * Click handler that restores both clock colours to their defaults. It repaints the clockHourColor
 * and clockMinColor swatches in the given dialog, passes the defaults to SettingsLabels and writes
 * them to pref_clock_color_hour and pref_clock_color_min.
 */
package com.drarinor.socialframe.Settings;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class ResetClockColorsListener implements View.OnClickListener {

    private SideFragmentSettings settings;
    private Dialog dialog;

    ResetClockColorsListener(SideFragmentSettings settings, Dialog dialog) {
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ImageView hourColorView = (ImageView) dialog.findViewById(R.id.clockHourColor);
        ImageView minuteColorView = (ImageView) dialog.findViewById(R.id.clockMinColor);

        // These equal the defaults read by HourColorPickerListener and MinColorPickerListener
        // (0x99C9D8E8 and 0x9973EB68). A reset and a never-set preference therefore show the same
        // colours.
        hourColorView.setBackgroundColor(-1714824984);
        minuteColorView.setBackgroundColor(-1720456344);

        // The hour color goes through setClockHourColor and the minute color through
        // setClockMinuteColor, as in the picker callbacks.
        SettingsLabels.setClockHourColor(settings.mainActivity, "" + -1714824984);
        SettingsLabels.setClockMinuteColor(settings.mainActivity, "" + -1720456344);

        // Written as longs under the same keys that the picker listeners read back and narrow with
        // an (int) cast.
        Utility.setLongPreference(settings.mainActivity, "pref_clock_color_hour", -1714824984);
        Utility.setLongPreference(settings.mainActivity, "pref_clock_color_min", -1720456344);
    }

}
