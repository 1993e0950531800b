/*
 * Click handler that opens an AmbilWarnaDialog for the clock hour colour, seeded from
 * pref_clock_color_hour. HourColorPickedListener gets the result and updates the clockHourColor
 * swatch found in the dialog given here.
 */
package com.drarinor.socialframe.Settings;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

import yuku.ambilwarna.AmbilWarnaDialog;

final class HourColorPickerListener implements View.OnClickListener {

    /**
     * Package-visible so HourColorPickedListener can reach mainActivity through it.
     */
    final SideFragmentSettings settings;
    private Dialog dialog;

    HourColorPickerListener(SideFragmentSettings settings, Dialog dialog) {
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            ImageView img = (ImageView) dialog.findViewById(R.id.clockHourColor);

            // The default -1714824984 is 0x99C9D8E8, which already has the 0x99 alpha that saved
            // colours get. OR-ing it with 0xFF000000 gives 0xFFC9D8E8.
            int color_hour = (int) Utility.getLongPreferenceWithDefault(settings.mainActivity, "pref_clock_color_hour", -1714824984);
            // picker starts from the fully opaque color
            color_hour = color_hour | 0xFF000000;

            AmbilWarnaDialog dialog = new AmbilWarnaDialog(settings.mainActivity, color_hour, new HourColorPickedListener(this, img));
            dialog.show();
        } catch (Exception ex) {
            // Any failure, such as the lookup or the cast, is only logged, and no picker appears.
            Log.e("SideFragmentSettings", "AmbilWarnaDialog hourColorLL: " + ex.getMessage());
        }
    }

}
