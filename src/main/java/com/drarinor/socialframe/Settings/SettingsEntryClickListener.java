/*
 * Forwards a click on its view to the settings fragment's requestStoragePermission; nothing is
 * read from the clicked view.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;

final class SettingsEntryClickListener implements View.OnClickListener {
    SettingsEntryClickListener(SideFragmentSettings fSettings) {
        this.fragment = fSettings;
    }

    @Override
    public final void onClick(View view)
    {
        this.fragment.requestStoragePermission();
    }

    private SideFragmentSettings fragment;
}
