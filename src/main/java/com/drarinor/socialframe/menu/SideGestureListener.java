/*
 * Gesture callbacks for menuGestureDetector. A mostly horizontal fling opens the side frame when
 * it moves right to left and closes it when it moves left to right. A confirmed single tap only
 * restarts the dismiss timer.
 */
package com.drarinor.socialframe.menu;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SideGestureListener extends GestureDetector.SimpleOnGestureListener 
{
	
	private SideFrameMenu menu;
	
	SideGestureListener(final SideFrameMenu _menu)
	{	
		menu = _menu;
	}			
	
	@Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
    {	        
		try
        {		        	
			menu.activity.scheduleDismissTimer();
			
	        // Flings that drift more than 200 px vertically do not count as side swipes. For
	        // example, going from x 500 to x 400 with velocityX -300 px/s, the 100 px of travel
	        // beats 80 and 300 beats 160, so the panel opens.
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
    	menu.activity.scheduleDismissTimer();	    	
        return true;	        
    }
}
