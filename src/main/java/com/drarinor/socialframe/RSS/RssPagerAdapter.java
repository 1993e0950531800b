/*
 * Pager adapter that shows one WebView per entry in the fragment's items list. Each page built
 * here is stored as the fragment's selected index and detail view. The day/night preference, where
 * "1" (the default) means day, is applied before the page is added to the pager at child position
 * 0.
 */
package com.drarinor.socialframe.RSS;

import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drarinor.socialframe.Utility;

final class RssPagerAdapter extends PagerAdapter
{
	private SideFragmentRss rss;

	RssPagerAdapter(SideFragmentRss rss)
	{
		this.rss = rss;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the one-argument one.
	 */
	RssPagerAdapter(SideFragmentRss rss, byte unused)
	{
		this(rss);
	}

	@Override
	public int getCount()
	{
		return this.rss.items.size();
	}

	@Override
	public Object instantiateItem(View collection, int position)
	{
		String mode = Utility.getPreferenceWithDefault(this.rss.mainActivity, "pref_rss_day_mode", "1");

		WebView wv = new WebView(this.rss.mainActivity);
		wv.setWebViewClient(new RssWebViewClient(this.rss));

		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setBuiltInZoomControls(true);
		wv.getSettings().setDisplayZoomControls(false);

		// These fields are overwritten each time a page is built, so they hold the most recently
		// built page.
		this.rss.selectedItemIndex = position;
		this.rss.detailWebView = wv;
		this.rss.setDayMode(mode.equals("1"));
		wv.setId(position);
		((ViewPager) collection).addView(wv, 0);
		return wv;
	}

	@Override
	public void destroyItem(View collection, int position, Object view)
	{
		((ViewPager) collection).removeView((WebView) view);
	}

	@Override
	public boolean isViewFromObject(View collection, Object view)
	{
		return collection == ((WebView) view);
	}
}
