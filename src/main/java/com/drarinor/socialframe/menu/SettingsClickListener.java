/*
 * Handles taps on the Settings icon the same way as the other icon listeners, plus a one-time
 * refresh. On the first settings visit it posts a SettingsDelayRunnable to run 100 ms later, but
 * only when the settings fragment exists.
 */
package com.drarinor.socialframe.menu;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.R;

final class SettingsClickListener implements View.OnClickListener
{
	/**
	 * Read by SettingsDelayRunnable through its owner reference.
	 */
	final SideFrameMenu menu;
	
	SettingsClickListener(final SideFrameMenu _menu)
	{
		menu = _menu;
	}
	
	@Override
	public void onClick(View v)
	{			
		try
		{
			menu.activity.scheduleDismissTimer();
	    	menu.activity.selectSideFragment(MainActivity.SIDE_FRAGMENT_SETTINGS);
	    	
	    	// The flag is cleared before openSideFrame runs below, so its own first-visit branch
	    	// does not select and refresh settings a second time.
	    	if (menu.firstSettingsVisit)
			{
	    		menu.firstSettingsVisit = false;
	    		
	    		/* Refresh the settings fragment after a short delay */
	    		if (menu.activity != null && menu.activity.mSettingsFragment != null)
	    		{
	    			// A Handler built with no arguments binds to the calling thread's looper, here
	    			// the UI thread that delivered the click, so the refresh also runs there.
	    			new Handler().postDelayed(new SettingsDelayRunnable(this), 100);
	    		}
			}
	    	
	    	if (menu.selectedItem == 0)
	    		 menu.fbIcon.setImageResource(R.drawable.fb_selector);				    	 
	    	 else if (menu.selectedItem == 1)
	    		 menu.twIcon.setImageResource(R.drawable.tw_selector);
	    	 else if (menu.selectedItem == 2)
	    		 menu.rssIcon.setImageResource(R.drawable.rss_selector);
	    	
	    	menu.selectedItem = 3;		    	
	    	menu.settingsIcon.setImageResource(R.drawable.settings_selector_l);
	    	
	    	if (SideFrameMenu.sideFrameState == 0)
	    		 menu.openSideFrame();			    	 
	    	else if (SideFrameMenu.sideFrameState == 1)
	    	{
	    		if (menu.lastSelectedItem == 3)
	    			menu.closeSideFrame();
	    	}			    	 
	    				
	    	menu.lastSelectedItem = 3;		    	
		}
		catch (Exception ex)
		{
			// Errors are logged with a tag and message, and the steps after the failing one are
			// skipped.
			Log.e("TabRight", "error: " + ex.toString());
		}
	}		
}
