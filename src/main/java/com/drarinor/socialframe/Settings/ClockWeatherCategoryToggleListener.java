/*
 * Click handler that has SideFragmentSettings animate the clock and weather category layout,
 * passing that layout and its stored clockWeatherCategoryHeight.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;

final class ClockWeatherCategoryToggleListener implements View.OnClickListener {

    private SideFragmentSettings settings;

    ClockWeatherCategoryToggleListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        settings.animateLayoutHeight(settings.clockWeatherCategoryLayout, settings.clockWeatherCategoryHeight);
    }

}
