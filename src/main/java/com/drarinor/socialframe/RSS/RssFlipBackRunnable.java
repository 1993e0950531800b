/*
 * After a successful add, moves the view flipper from child 1 back to the previous child on the UI
 * thread.
 */
package com.drarinor.socialframe.RSS;

final class RssFlipBackRunnable implements Runnable
{
	private RssAddThread addThread;

	RssFlipBackRunnable(RssAddThread addThread)
	{
		this.addThread = addThread;
	}

	@Override
	public void run()
	{
		try
		{
			if (this.addThread.rss.viewFlipper.getDisplayedChild() == 1)
			{
				this.addThread.rss.viewFlipper.showPrevious();
			}
		}
		catch (Exception e)
		{
			;
		}
	}
}
