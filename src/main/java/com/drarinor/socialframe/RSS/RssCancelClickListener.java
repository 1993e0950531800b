/*
 * Closes the export dialog when its cancel button is pressed, so nothing is saved. The linked
 * export listener is stored, but the click uses only the dialog.
 */
package com.drarinor.socialframe.RSS;

import android.app.Dialog;
import android.view.View;

/** Bridge for OnClickListener() */
final class RssCancelClickListener implements View.OnClickListener{
    
    private Dialog dialog;
    private RssExportClickListener linkedListener;
    
    RssCancelClickListener(RssExportClickListener linkedListener, Dialog dialog){
        this.linkedListener = linkedListener;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v){
        dialog.dismiss();
    }
    
} // end of RssCancelClickListener
