/*
 * Cancel button of the delete dialog; it posts an RssDismissRunnable to the UI thread to close the
 * row's popup menu.
 */
package com.drarinor.socialframe.RSS;

import android.content.DialogInterface;

final class RssCancelListener implements DialogInterface.OnClickListener
{
	final RssItemMenuListener menuListener;

	RssCancelListener(RssItemMenuListener menuListener)
	{
		this.menuListener = menuListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.menuListener.rss.mainActivity.runOnUiThread(new RssDismissRunnable(this));
	}
}
