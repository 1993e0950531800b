/*
 * Feeds touches on the popup background to menuGestureDetector, so swipes there open or close the
 * side frame.
 */
package com.drarinor.socialframe.menu;

import android.view.MotionEvent;
import android.view.View;

final class MenuTouchListener implements View.OnTouchListener
{
	private SideFrameMenu menu;
	
    MenuTouchListener(SideFrameMenu _menu)
	{
		menu = _menu;
	}
	
    @Override
    public boolean onTouch(View v, MotionEvent event) 
    {	    	
        try 
        {	    	
        	if (menu.menuGestureDetector.onTouchEvent(event))
        		return true;
        } 
        catch (Exception e) 
        {	        	
        }	         	
     
        // Always true, so the popup keeps receiving each gesture through to its end.
        return true;
    }
}
