/*
 * WebView client that loads every requested URL in the same view by calling loadUrl itself; the
 * activity passed in is only stored.
 */
package com.drarinor.socialframe.RSS;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class RssWebViewClient2 extends WebViewClient
{
	private WebviewActivity activity;

	private RssWebViewClient2(WebviewActivity activity)
	{
		this.activity = activity;
	}

	RssWebViewClient2(WebviewActivity activity, byte unused)
	{
		this(activity);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		view.loadUrl(url);
		return false;
	}
}
