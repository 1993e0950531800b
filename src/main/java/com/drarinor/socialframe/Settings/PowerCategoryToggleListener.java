/*
 * Click handler that has SideFragmentSettings animate the power category layout, passing that
 * layout and its stored powerCategoryHeight.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;

final class PowerCategoryToggleListener implements View.OnClickListener {

    private SideFragmentSettings settings;

    PowerCategoryToggleListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        settings.animateLayoutHeight(settings.powerCategoryLayout, settings.powerCategoryHeight);
    }

}
