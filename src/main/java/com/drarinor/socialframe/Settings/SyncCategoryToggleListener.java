/*
 * Click handler that has SideFragmentSettings animate the sync category layout, passing that
 * layout and its stored syncCategoryHeight.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;

final class SyncCategoryToggleListener implements View.OnClickListener {

    private SideFragmentSettings settings;

    SyncCategoryToggleListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        settings.animateLayoutHeight(settings.syncCategoryLayout, settings.syncCategoryHeight);
    }

}
