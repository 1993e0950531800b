/*
 * Click handler that has SideFragmentSettings animate the Twitter category layout, passing that
 * layout and its stored twitterCategoryHeight.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;

final class TwitterCategoryToggleListener implements View.OnClickListener {

    private SideFragmentSettings settings;

    TwitterCategoryToggleListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        settings.animateLayoutHeight(settings.twitterCategoryLayout, settings.twitterCategoryHeight);
    }

}
