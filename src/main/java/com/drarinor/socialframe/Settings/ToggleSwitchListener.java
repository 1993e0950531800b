/*
 * Click handler that reads photoFilterLatestCheck and passes the opposite state to
 * SideFragmentSettings.setLatestFilterEnabled.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;

final class ToggleSwitchListener implements View.OnClickListener {

    private SideFragmentSettings settings;

    ToggleSwitchListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        boolean checked = settings.photoFilterLatestCheck.isChecked();
        SideFragmentSettings.setLatestFilterEnabled(settings, !checked);
    }

}
