/*
 * Runs when openSideFrame's slide-in ends and sizes the switcher's right layout from the photo
 * split screen preference.
 */
package com.drarinor.socialframe.menu;

import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.drarinor.socialframe.Utility;

final class SplitWidthAnimationListener implements Animation.AnimationListener 
{
	private SideFrameMenu menu;
	/**
	 * Panel width captured when the slide started.
	 */
	private int width;
	
    SplitWidthAnimationListener(SideFrameMenu _menu, int _width)
	{
		menu = _menu;
		width = _width;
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
			// A preference value of '1' gives the layout this width, for example 648 px on a 1080
			// px normal screen; any other value, including the '0' default passed here, collapses
			// it to 0.
			if (!Utility.getPreferenceWithDefault(menu.activity, "pref_photo_split_screen", "0").equals("1"))
			{						
				menu.switcherRightLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));							
			}
			else
			{
				menu.switcherRightLayout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
			}
		}
		catch (Exception ex)
		{
		}
	}			
}
