/*
 * Animation callback that sets a settings layout to GONE when its animation ends; start and repeat
 * do nothing.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

final class HideLayoutAnimationListener implements Animation.AnimationListener {

    private SideFragmentSettings settings;
    private LinearLayout layout;

    HideLayoutAnimationListener(SideFragmentSettings settings, LinearLayout layout) {
        this.settings = settings;
        this.layout = layout;
    }

    @Override
    public final void onAnimationStart(Animation animation) {}

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the layout also stops taking space in its parent.
        layout.setVisibility(View.GONE);
    }

}
