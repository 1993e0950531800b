/*
 * Runs on the Handler 100 ms after the first Settings tap and refreshes the settings fragment's
 * Facebook state.
 */
package com.drarinor.socialframe.menu;

final class SettingsDelayRunnable implements Runnable
{
	private SettingsClickListener owner;
	
	SettingsDelayRunnable(SettingsClickListener _owner)
	{
		owner = _owner;
	}
	
	@Override
	public void run()
	{
		owner.menu.activity.mSettingsFragment.refreshFacebookState();
	}

}
