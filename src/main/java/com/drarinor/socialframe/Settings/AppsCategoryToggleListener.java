/*
 * Click handler that has SideFragmentSettings animate the apps category layout, passing that
 * layout and its stored appsCategoryHeight.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;

final class AppsCategoryToggleListener implements View.OnClickListener {

    private SideFragmentSettings settings;

    AppsCategoryToggleListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        settings.animateLayoutHeight(settings.appsCategoryLayout, settings.appsCategoryHeight);
    }

}
