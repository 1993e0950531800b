package com.drarinor.socialframe.RSS;

import android.widget.Toast;

import com.drarinor.socialframe.Utility;

/** Runnable to display toast message */
final class RssBrowserMissingToast implements Runnable{

    private RssWebViewClient webViewClient;

    /**
     * Posted through runOnUiThread by RssWebViewClient when no app could open a tapped link.
     */
    RssBrowserMissingToast(RssWebViewClient webViewClient){
        this.webViewClient = webViewClient;
    } // end of Constructor

    @Override
    public final void run(){
        Utility.showPinkToast(
                webViewClient.fragment.mainActivity, 
                "Need to install a web browser app", 
                Toast.LENGTH_LONG);
    } // end of run

} // end of RssBrowserMissingToast
