/*
 * Finishes the close slide started by closeSideFrame.
 */
package com.drarinor.socialframe.menu;

import android.view.animation.Animation;
import android.widget.LinearLayout;

final class SlideOutAnimationListener implements Animation.AnimationListener 
{
	private SideFrameMenu menu;
	
    SlideOutAnimationListener(SideFrameMenu _menu)
	{
		menu = _menu;
	}
     		
	@Override
	public void onAnimationRepeat(Animation animation){}

	@Override
	public void onAnimationStart(Animation animation){}
		
	@Override
	public void onAnimationEnd(Animation animation) 
	{
		try
		{
			// With fillAfter off, the layout returns to its place when the slide ends; collapsing
			// the side fragment to 0 width right after keeps the panel hidden.
			menu.menuAndFragmentLayout.clearAnimation();			
			menu.sideFragment.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		catch (Exception ex)
		{
			
		}
	}			
}
