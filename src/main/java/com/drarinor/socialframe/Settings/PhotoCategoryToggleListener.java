/*
 * Click handler that has SideFragmentSettings animate the photo category layout, passing that
 * layout and its stored photoCategoryHeight.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;

final class PhotoCategoryToggleListener implements View.OnClickListener {

    private SideFragmentSettings settings;

    PhotoCategoryToggleListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        settings.animateLayoutHeight(settings.photoCategoryLayout, settings.photoCategoryHeight);
    }

}
