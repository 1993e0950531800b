/*
 * Click handler that has SideFragmentSettings animate the general category layout, passing that
 * layout and its stored generalCategoryHeight.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;

final class GeneralCategoryToggleListener implements View.OnClickListener {

    private SideFragmentSettings settings;

    GeneralCategoryToggleListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        settings.animateLayoutHeight(settings.generalCategoryLayout, settings.generalCategoryHeight);
    }

}
