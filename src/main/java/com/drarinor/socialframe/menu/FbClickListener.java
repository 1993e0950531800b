/*
 * Handles taps on the Facebook icon. It shows that side fragment and moves the highlight to this
 * icon. It then opens the closed side frame, or closes it if Facebook was already the last icon
 * tapped. Finally it reports the menu's first item to menuItemListener.
 */
package com.drarinor.socialframe.menu;

import android.view.View;

import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.R;

final class FbClickListener implements View.OnClickListener
{
	private SideFrameMenu menu;
	
	FbClickListener(SideFrameMenu _menu)
	{
		menu = _menu;
	}
	
	@Override
	public void onClick(View v)
	{			
		try
		{
			menu.activity.scheduleDismissTimer();
	    	menu.activity.selectSideFragment(MainActivity.SIDE_FRAGMENT_FB);
	    	
	    	if (menu.selectedItem == 1)
	    		menu.twIcon.setImageResource(R.drawable.tw_selector);
	    	else if (menu.selectedItem == 2)
	    		menu.rssIcon.setImageResource(R.drawable.rss_selector);
	    	else if (menu.selectedItem == 3)
	    		menu.settingsIcon.setImageResource(R.drawable.settings_selector);
	    	
	    	menu.selectedItem = 0;
	    	menu.fbIcon.setImageResource(R.drawable.fb_selector_l);
	    	
	    	if (SideFrameMenu.sideFrameState == 0)
	    		 menu.openSideFrame();			    	 
	    	else if (SideFrameMenu.sideFrameState == 1)
	    	{
	    		// A second tap on the same icon closes the panel; coming from Twitter
	    		// (lastSelectedItem 1) the panel stays open and only the fragment switches.
	    		if (menu.lastSelectedItem == 0)
	    			menu.closeSideFrame();
	    	}			    	 
	    				
	    	menu.lastSelectedItem = 0;		    	

	    	menu.menuItemListener.onMenuItemSelected(menu.items.get(0));
	    	
	    	if (menu.autoDismiss)
	    		menu.hideMenu();
	    	
		}
		catch (Exception ex)
		{
			
		}
	}				
}
