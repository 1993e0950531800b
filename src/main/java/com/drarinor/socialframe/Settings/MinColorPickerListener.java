/*
 * Click handler that opens an AmbilWarnaDialog for the clock minute colour, seeded from
 * pref_clock_color_min. MinColorPickedListener gets the result and updates the clockMinColor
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

final class MinColorPickerListener implements View.OnClickListener {

    /**
     * Package-visible so MinColorPickedListener can reach mainActivity through it.
     */
    final SideFragmentSettings settings;
    private Dialog dialog;

    MinColorPickerListener(SideFragmentSettings settings, Dialog dialog) {
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            ImageView img = (ImageView) dialog.findViewById(R.id.clockMinColor);

            // The default -1720456344 is 0x9973EB68, which already has the 0x99 alpha that saved
            // colours get. OR-ing it with 0xFF000000 gives 0xFF73EB68.
            int color_min = (int) Utility.getLongPreferenceWithDefault(settings.mainActivity, "pref_clock_color_min", -1720456344);
            // picker starts from the fully opaque color
            color_min = color_min | 0xFF000000;

            AmbilWarnaDialog dialog = new AmbilWarnaDialog(settings.mainActivity, color_min, new MinColorPickedListener(this, img));
            dialog.show();
        } catch (Exception ex) {
            // Any failure, such as the lookup or the cast, is only logged, and no picker appears.
            Log.e("SideFragmentSettings", "AmbilWarnaDialog minColorLL: " + ex.getMessage());
        }
    }

}
