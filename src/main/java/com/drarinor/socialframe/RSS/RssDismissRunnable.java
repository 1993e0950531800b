/*
 * Closes the popup menu held by the cancel listener's menu listener on the UI thread, ignoring any
 * exception.
 */
package com.drarinor.socialframe.RSS;

final class RssDismissRunnable implements Runnable
{
	private RssCancelListener cancelListener;

	RssDismissRunnable(RssCancelListener cancelListener)
	{
		this.cancelListener = cancelListener;
	}

	@Override
	public void run()
	{
		try
		{
			this.cancelListener.menuListener.menu.dismiss();
		}
		catch (Exception e)
		{
			;
		}
	}
}
