/*
 * Opens the power-connected option dialog. It reads "pref_power_connected_option", defaulting to
 * "3", and hands it with the power_connected_option array, the key and the powerAutoLaunchValue
 * label to showSingleChoiceDialog.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class PowerConnectedOptionClickListener implements View.OnClickListener {
    private SideFragmentSettings settings;

    PowerConnectedOptionClickListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    public final void onClick(View view) {
        String value = Utility.getPreferenceWithDefault(settings.mainActivity, "pref_power_connected_option", "3");
        SideFragmentSettings.showSingleChoiceDialog(settings, R.array.power_connected_option, value, R.string.preference_title_power_connected_option, 10, "pref_power_connected_option", settings.powerAutoLaunchValue);
    }
}
