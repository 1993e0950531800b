/*
 * Animates a view's layout width between 0 and a target, writing the new width and requesting
 * layout on every frame.
 */
package com.drarinor.socialframe.menu;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class WidthAnimation extends Animation 
{
	private View view;
	private int width;
	private boolean expanding = false;
	private SideFrameMenu menu;

	public WidthAnimation(final SideFrameMenu _menu, View _view, int _width, boolean _expanding)
	{
		menu = _menu;
		view = _view;
		width = _width;
		expanding = _expanding;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) 
	{
		try
		{
			int finalWidth;
	        
			// Expanding sets the width to width*t; otherwise it shrinks as width*(1-t). For
			// example, width 648 at t 0.25 gives 162 growing or 486 shrinking, with the int cast
			// truncating toward zero.
			if (expanding)
				finalWidth = (int)(width * interpolatedTime);
			else			
				finalWidth = (int)(width * (1 - interpolatedTime));
						
			view.getLayoutParams().width = finalWidth;
			view.requestLayout();
		}
		catch (Exception ex)
		{		
			
		}
	}

	@Override
    public void initialize (int width, int height, int parentWidth, int parentHeight) 
	{ 
		super.initialize(width, height, parentWidth, parentHeight); 
	}

	@Override
	public boolean willChangeBounds()
	{     	 
		// Tells the framework that this animation changes the view's bounds.
		return true; 	 
	}
}
