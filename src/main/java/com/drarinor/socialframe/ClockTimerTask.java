package com.drarinor.socialframe;

import java.util.TimerTask;

/**
 * Timer task that triggers a clock refresh.
 */
final class ClockTimerTask extends TimerTask
{
	private ClockController owner;
	
	ClockTimerTask(ClockController controller)
	{
		owner = controller;
	}

	@Override
	public final void run()
	{
		// Runs on the Timer thread; refreshClock moves the view work to the UI thread.
		owner.refreshClock();
	}
}
