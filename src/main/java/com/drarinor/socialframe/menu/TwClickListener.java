/*
 * Handles taps on the Twitter icon. It selects the Twitter side fragment, returns the previously
 * highlighted icon to its plain drawable and highlights Twitter. It then opens the closed side
 * frame, or closes it if Twitter was the last icon tapped while open.
 */
package com.drarinor.socialframe.menu;

import android.view.View;

import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.R;

final class TwClickListener implements View.OnClickListener
{
	
	private SideFrameMenu menu;
	
	TwClickListener(SideFrameMenu _menu)
	{
		menu = _menu;
	}
	
	@Override
	public synchronized void onClick(View v)
	{			
		try
		{
			menu.activity.scheduleDismissTimer();
	    	menu.activity.selectSideFragment(MainActivity.SIDE_FRAGMENT_TW);
	    	    	    	
	    	if (menu.selectedItem == 0)
	    		menu.fbIcon.setImageResource(R.drawable.fb_selector);
	    	else if (menu.selectedItem == 2)
	    		menu.rssIcon.setImageResource(R.drawable.rss_selector);
	    	else if (menu.selectedItem == 3)
	    		menu.settingsIcon.setImageResource(R.drawable.settings_selector);
	    	
	    	menu.selectedItem = 1;
	    	menu.twIcon.setImageResource(R.drawable.tw_selector_l);
	    	
	    	if (SideFrameMenu.sideFrameState == 0)
	    		 menu.openSideFrame();			    	 
	    	else if (SideFrameMenu.sideFrameState == 1)
	    	{
	    		if (menu.lastSelectedItem == 1)
	    			menu.closeSideFrame();
	    	}
	    	
	    	menu.lastSelectedItem = 1;		    	
		}
		catch (Exception ex)
		{
	
		}
	}		
}
