package com.drarinor.socialframe.RSS;

final class RssRefreshViewsRunnable implements Runnable
{
	private SideFragmentRss rss;

	RssRefreshViewsRunnable(SideFragmentRss rss)
	{
		this.rss = rss;
	}

	@Override
	public void run()
	{
		try
		{
			// Either target may be null, so each one is checked separately and a missing adapter
			// still lets the receiver refresh.
			if (this.rss.itemAdapter != null)
			{
				this.rss.itemAdapter.notifyDataSetChanged();
			}
			if (this.rss.updateReceiver != null)
			{
				this.rss.updateReceiver.notifyDataSetChanged();
			}
		}
		catch (Exception e)
		{
			;
		}
	}
}
