/*
 * Shared by the four menu icons: it feeds each touch to menuGestureDetector and restarts the
 * dismiss timer whenever the detector consumes one.
 */
package com.drarinor.socialframe.menu;

import android.view.MotionEvent;
import android.view.View;

final class MenuGestureTouchListener implements View.OnTouchListener
{
	private SideFrameMenu menu;
	
    MenuGestureTouchListener(final SideFrameMenu _menu)
	{
		menu = _menu;
	}
	
    @Override
    public boolean onTouch(View v, MotionEvent event) 
    {	    	
        try 
        {	    	
        	if (menu.menuGestureDetector.onTouchEvent(event))
        	{
        		menu.activity.scheduleDismissTimer();	        	
        		return true;
        	}
        } 
        catch (Exception e) 
        {	        	
        }	         	
     
        // Returning false lets the icon's own click handling run for taps the detector did not
        // take.
        return false;
    }
}
