/*
 * Sends each link tapped in the story web view to an ACTION_VIEW intent instead of loading it in
 * place. If starting the activity fails, a toast is posted on the UI thread.
 */
package com.drarinor.socialframe.RSS;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** WebViewClient that opens links in an external browser */
final class RssWebViewClient extends WebViewClient{

    final SideFragmentRss fragment;

    RssWebViewClient(SideFragmentRss fragment){
        this.fragment = fragment;
    } // end of Constructor

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url){

        try{
            
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            fragment.startActivity(i);
            
        }catch(Exception e){
            
            if(fragment.mainActivity != null){
                fragment.mainActivity.runOnUiThread(new RssBrowserMissingToast(this));
            }
            
        }

        // Returning true tells the WebView the URL is handled, so it does not navigate, even when
        // no browser opened.
        return true;

    } // end of shouldOverrideUrlLoading

} // end of RssWebViewClient
