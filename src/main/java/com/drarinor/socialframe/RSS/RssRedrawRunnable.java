package com.drarinor.socialframe.RSS;

final class RssRedrawRunnable implements Runnable
{
	private SideFragmentRss rss;

	RssRedrawRunnable(SideFragmentRss rss)
	{
		this.rss = rss;
	}

	@Override
	public void run()
	{
		try
		{
			// If itemAdapter is null, the catch swallows the error and the pager adapter is not
			// refreshed.
			this.rss.itemAdapter.notifyDataSetChanged();
			if (this.rss.pagerAdapter != null)
			{
				this.rss.pagerAdapter.notifyDataSetChanged();
			}
		}
		catch (Exception e)
		{
			;
		}
	}
}
