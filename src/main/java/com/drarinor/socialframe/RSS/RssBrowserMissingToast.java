package com.drarinor.socialframe.RSS;

import android.widget.Toast;

import com.drarinor.socialframe.Utility;

/** Runnable to display toast message */
final class RssBrowserMissingToast implements Runnable{

    private RssWebViewClient linkedListener;

    /**
     * Posted through runOnUiThread by RssWebViewClient when no app could open a tapped link.
     */
    RssBrowserMissingToast(RssWebViewClient linkedListener){
        this.linkedListener = linkedListener;
    } // end of Constructor

    @Override
    public final void run(){
        Utility.showPinkToast(
                linkedListener.fragment.mainActivity, 
                "Need to install a web browser app", 
                Toast.LENGTH_LONG);
    } // end of run

} // end of RssBrowserMissingToast
