/*
 * Loads the url from the launching intent's "url" extra into a WebView with JavaScript and plugins
 * enabled, using RssWebViewClient2 and VideoChromeClient as its clients.
 */
package com.drarinor.socialframe.RSS;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.drarinor.socialframe.R;

/**
 * Displays a webpage in an embedded webview.
 *
 */
 public final class WebviewActivity extends Activity{

	@Override
	public final void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webview_rss);

		// Missing extras leave uri null, which the next check treats the same as an empty string.
		Bundle extras = getIntent().getExtras();
		String uri = null;
		if (extras != null){
			uri = extras.getString("url");

		}
		if (uri == null || uri.equals("")){
			finish();
		}

		WebView myWebView = (WebView)findViewById(R.id.webview_rss);
		myWebView.setWebViewClient(new RssWebViewClient2(this, (byte) 0));
		myWebView.setWebChromeClient(new VideoChromeClient(this, WebviewActivity.this));

		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

		myWebView.loadUrl(uri);
	}
}
