/*
 * Click handler that has SideFragmentSettings animate the Facebook category layout, passing that
 * layout and its stored facebookCategoryHeight.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;

final class FacebookCategoryToggleListener implements View.OnClickListener {

    private SideFragmentSettings settings;

    FacebookCategoryToggleListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        settings.animateLayoutHeight(settings.facebookCategoryLayout, settings.facebookCategoryHeight);
    }

}
