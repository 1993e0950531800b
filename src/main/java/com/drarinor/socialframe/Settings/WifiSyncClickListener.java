/*
 * Flips the Wi-Fi sync checkbox on each click and saves the new state under "pref_sm_sync_wifi".
 */
package com.drarinor.socialframe.Settings;

import android.view.View;
import android.widget.CheckBox;

import com.drarinor.socialframe.Utility;

final class WifiSyncClickListener implements View.OnClickListener {
    private SideFragmentSettings settings;
    private CheckBox box;

    WifiSyncClickListener(SideFragmentSettings settings, CheckBox box) {
        this.settings = settings;
        this.box = box;
    }

    @Override
    public final void onClick(View v) {
        boolean isChecked = box.isChecked();
        // The state is read before flipping, so an unchecked box (false) becomes checked and
        // writes "1", while a checked one becomes unchecked and writes "0".
        box.setChecked(!isChecked);
        if (!isChecked) {
            Utility.setPreference(settings.mainActivity, "pref_sm_sync_wifi", "1");
        } else {
            Utility.setPreference(settings.mainActivity, "pref_sm_sync_wifi", "0");
        }
    }
}
