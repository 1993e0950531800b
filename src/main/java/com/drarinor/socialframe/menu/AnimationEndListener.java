/*
 * Dismisses the menu popup once its closing animation ends, by posting a DismissRunnable instead
 * of dismissing inside the animation callback.
 */
package com.drarinor.socialframe.menu;

import android.os.Handler;
import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {

	final MainTapLeftMenu menu;

	AnimationEndListener(MainTapLeftMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {					
		new Handler().post(new DismissRunnable(this));
	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}
}
