/*
 * Click handler that closes the dialog it was built with, for buttons placed inside dialogs shown
 * by AlbumActivity.
 */
package com.drarinor.socialframe.Facebook;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
        private AlbumActivity activity;
        private Dialog dialog;
        DismissClickListener( AlbumActivity activity, Dialog dialog){
            this.activity = activity;
            this.dialog = dialog;
        }
        @Override
        public final void onClick(View v) {
            try {
                // Any exception from dismiss is dropped, so the click handler never throws.
                dialog.dismiss();
            }catch(Exception ex){

            }
        }
    }
