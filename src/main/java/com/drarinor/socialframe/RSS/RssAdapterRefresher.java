/*
 * Runs on the UI thread after a delete and tells the channel list adapter, reached through the
 * delete listener, to redraw; any exception is ignored.
 */
package com.drarinor.socialframe.RSS;

final class RssAdapterRefresher implements Runnable
{
	private RssDeleteConfirmListener confirmListener;

	RssAdapterRefresher(RssDeleteConfirmListener confirmListener)
	{
		this.confirmListener = confirmListener;
	}

	@Override
	public void run()
	{
		try
		{
			this.confirmListener.menuListener.rss.channelAdapter.notifyDataSetChanged();
		}
		catch (Exception e)
		{
			;
		}
	}
}
