package com.drarinor.socialframe.RSS;

import java.util.Collections;
import java.util.List;

final class RssRefreshViewsRunnable implements Runnable
{
	private SideFragmentRss rss;
	private String source;
	private boolean appendItems;
	private RssArticle[] parsedEntries;
	private List<RssArticle> cachedEntries;

	RssRefreshViewsRunnable(SideFragmentRss rss, String source, boolean appendItems, RssArticle[] parsedEntries, List<RssArticle> cachedEntries)
	{
		this.rss = rss;
		this.source = source;
		this.appendItems = appendItems;
		this.parsedEntries = parsedEntries;
		this.cachedEntries = cachedEntries;
	}

	@Override
	public void run()
	{
		try
		{
			// The article list is filled and sorted here on the UI thread, so its adapters are
			// notified of the change before they draw again.
			this.rss.mergeAndDisplay(this.source, this.appendItems, this.parsedEntries, this.cachedEntries);
			Collections.sort(this.rss.items, this.rss.itemComparator);
		}
		catch (Exception e)
		{
			this.rss.hideProgress();
		}
		try
		{
			// Either target may be null, so each one is checked separately and a missing adapter
			// still lets the pager adapter refresh.
			if (this.rss.itemAdapter != null)
			{
				this.rss.itemAdapter.notifyDataSetChanged();
			}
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
