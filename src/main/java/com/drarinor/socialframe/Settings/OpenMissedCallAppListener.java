/*
 * Click handler that calls Utility.openMarketUrl with the main activity and one fixed package id.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;

import com.drarinor.socialframe.Utility;

final class OpenMissedCallAppListener implements View.OnClickListener {

    private SideFragmentSettings settings;

    OpenMissedCallAppListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        Utility.openMarketUrl(settings.mainActivity, "com.drarinor.missedcallalarmfree");
    }

}
