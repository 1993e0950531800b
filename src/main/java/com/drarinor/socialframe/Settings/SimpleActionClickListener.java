/*
 * Connects a view click to the clock colour dialog for the fragment held since construction. The
 * clicked view itself is not used.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;

/**
 * Forwards the click unchanged. All behaviour lives in SideFragmentSettings.showClockColorDialog.
 */
final class SimpleActionClickListener implements View.OnClickListener {
    private SideFragmentSettings settings;

    SimpleActionClickListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    public final void onClick(View view) {
        SideFragmentSettings.showClockColorDialog(this.settings);
    }
}
