/*
 * Styles an import dialog's window when it is shown, giving its decor view a translucent gray
 * background.
 */
package com.drarinor.socialframe.RSS;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

/** Bridge for DialogInterface.OnShowListener() */
final class RssDialogShowListener implements DialogInterface.OnShowListener{

    private ImportFeedClickListener linkedListener;
    
    RssDialogShowListener(ImportFeedClickListener linkedListener){
        
        this.linkedListener = linkedListener;
        
    } // end of Constructor
    
    @Override
    public final void onShow(DialogInterface dialogInterface){
        
        // setting background to semi-transparent
        AlertDialog alertDialog = (AlertDialog) dialogInterface;
        // The cast means this listener must be attached only to an AlertDialog; any other dialog
        // type throws ClassCastException here.
        Utility.setTransparentBackground(alertDialog.getWindow().getDecorView(),true);
        // This runs after setTransparentBackground, so the translucent gray is what the decor view
        // keeps.
        alertDialog.getWindow().getDecorView().setBackgroundResource(R.color.translucent_heavierGray);
        
    } // end of onShow

} // end of RssDialogShowListener
