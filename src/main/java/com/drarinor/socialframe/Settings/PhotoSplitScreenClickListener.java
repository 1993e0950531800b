/*
 * Toggles split-screen photo layout. It inverts the checkbox, stores "1" or "0" under
 * "pref_photo_split_screen" and applies the same setting to the main activity's layout straight
 * away.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;
import android.widget.CheckBox;

import com.drarinor.socialframe.Utility;

final class PhotoSplitScreenClickListener implements View.OnClickListener {
    private CheckBox checkBox;
    private SideFragmentSettings settings;

    PhotoSplitScreenClickListener(SideFragmentSettings settings, CheckBox checkBox) {
        this.settings = settings;
        this.checkBox = checkBox;
    }

    public final void onClick(View view) {
        // Reading the old state before flipping makes !checked the new setting. The preference and
        // setSplitScreenLayout always receive matching values.
        boolean checked = checkBox.isChecked();
        checkBox.setChecked(!checked);
        if (!checked) {
            Utility.setPreference(settings.mainActivity, "pref_photo_split_screen", "1");
            settings.mainActivity.setSplitScreenLayout(true);
        } else {
            Utility.setPreference(settings.mainActivity, "pref_photo_split_screen", "0");
            settings.mainActivity.setSplitScreenLayout(false);
        }
    }
}
