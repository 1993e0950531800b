/*
 * Posted by openSideFrame through a Handler to refresh the settings fragment's Facebook state 100
 * ms later.
 */
package com.drarinor.socialframe.menu;

final class DelayedRefreshRunnable implements Runnable
{
	private SideFrameMenu menu;
	
	DelayedRefreshRunnable(SideFrameMenu _menu)
	{
		menu = _menu;				
	}
	
	@Override
	public void run() 
	{		
		menu.activity.mSettingsFragment.refreshFacebookState();
	}
}
