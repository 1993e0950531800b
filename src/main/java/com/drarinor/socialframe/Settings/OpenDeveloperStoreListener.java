/*
 * Click handler that passes the main activity to Utility.openDeveloperStore; what opens is decided
 * there.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;

import com.drarinor.socialframe.Utility;

final class OpenDeveloperStoreListener implements View.OnClickListener {

    private SideFragmentSettings settings;

    OpenDeveloperStoreListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        Utility.openDeveloperStore(settings.mainActivity);
    }

}
