/*
 * Opens the weather location dialog through SettingsLabels, passing the main activity, the
 * clockLocationValue label and true. No preference is read or written here.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;

final class EnableClickListener implements View.OnClickListener {
    private SideFragmentSettings settings;

    EnableClickListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    public final void onClick(View view) {
        SettingsLabels.showWeatherLocationDialog(this.settings.mainActivity, this.settings.clockLocationValue, true);
    }
}
