package com.drarinor.socialframe.menu;

import android.view.View;
import android.view.animation.Animation;

// Removes the menu from the layout once the slide-out animation ends
final class HideAnimationListener implements Animation.AnimationListener
{
	
	private SideFrameMenu menu;
	
	HideAnimationListener(SideFrameMenu _menu)
	{
		menu = _menu;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		// GONE is set only after the slide ends. hideMenu already set INVISIBLE, so the view keeps
		// its place while animating.
		menu.rightPopupMenu.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
	
}
