package com.drarinor.socialframe.Settings;

import android.view.View;
import android.widget.CheckBox;

import com.drarinor.socialframe.Utility;

final class PowerConnectedClickListener implements View.OnClickListener {
    private CheckBox checkBox;
    private SideFragmentSettings settings;

    PowerConnectedClickListener(SideFragmentSettings settings, CheckBox checkBox) {
        this.settings = settings;
        this.checkBox = checkBox;
    }

    public final void onClick(View view) {
        // The row click flips the box itself, so !checked is the new state. The preference and
        // applyPowerAutoLaunchEnabled always receive the same value.
        boolean checked = checkBox.isChecked();
        checkBox.setChecked(!checked);
        if (!checked) {
            Utility.setPreference(settings.mainActivity, "pref_power_connected", "1");
            SideFragmentSettings.applyPowerAutoLaunchEnabled(settings, true);
        } else {
            Utility.setPreference(settings.mainActivity, "pref_power_connected", "0");
            SideFragmentSettings.applyPowerAutoLaunchEnabled(settings, false);
        }
    }
}
