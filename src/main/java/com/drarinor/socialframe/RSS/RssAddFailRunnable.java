/*
 * Runs on the UI thread when a newly added feed fails to download. It hides the progress bar and
 * shows an alert whose message is a string resource with the feed URL formatted into it.
 */
package com.drarinor.socialframe.RSS;

import android.view.View;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class RssAddFailRunnable implements Runnable
{
	private RssAddThread addThread;

	RssAddFailRunnable(RssAddThread addThread)
	{
		this.addThread = addThread;
	}

	@Override
	public void run()
	{
		try
		{
			this.addThread.rss.progressBar.setVisibility(View.GONE);
			String summary = String.format(this.addThread.rss.mainActivity.getString(R.string.dialog_summary_rss_add_fail), new Object[] { this.addThread.url });
			Utility.showAlertDialog(this.addThread.rss.mainActivity, this.addThread.rss.mainActivity.getString(R.string.dialog_title_rss_add_fail), summary);
		}
		catch (Exception e)
		{
			;
		}
	}
}
