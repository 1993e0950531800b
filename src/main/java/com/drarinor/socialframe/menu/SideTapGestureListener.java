/*
 * Gesture callbacks for tapGestureDetector, with the same fling rules as SideGestureListener:
 * right to left opens the side frame, left to right closes it, and a vertical drift over 200 px is
 * ignored.
 */
package com.drarinor.socialframe.menu;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SideTapGestureListener extends GestureDetector.SimpleOnGestureListener 
{
	
	private SideFrameMenu menu;
	
	SideTapGestureListener(final SideFrameMenu _menu)
	{	
		menu = _menu;
	}			
	
	@Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
    {	        
		try
        {		        	
			menu.activity.scheduleDismissTimer();
			
	        if (Math.abs(e1.getY() - e2.getY()) > 200)
	            return false;
	
	        // right to left swipe
	        if (e1.getX() - e2.getX() > 80 && Math.abs(velocityX) > 160) 
	        {		        	
	        	menu.openSideFrame();
	        	return true;		            
	        }
	        // left to right swipe
	        else if (e2.getX() - e1.getX() > 80 && Math.abs(velocityX) > 160) 
	        {
	        	menu.closeSideFrame();
	        	return true;
	        }
        } 
        catch (Exception e) 
        {	        	
        }

		return false;
    }	 	
     
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event)
    {	    	
    	// Unlike SideGestureListener, a confirmed single tap toggles the side menu through the
    	// activity instead of only restarting the dismiss timer.
    	menu.activity.toggleSideMenu();
        return true;	        
    }
}
