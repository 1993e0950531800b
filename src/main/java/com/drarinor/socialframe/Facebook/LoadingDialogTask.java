/*
 * Shows the indeterminate loading dialog and attaches LoadingDialogKeyListener so that Back can
 * close it.
 */
package com.drarinor.socialframe.Facebook;

import android.app.ProgressDialog;

import com.drarinor.socialframe.R;

final class LoadingDialogTask implements Runnable {
    final AlbumActivity activity;
    LoadingDialogTask(AlbumActivity activity){
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            synchronized(this) {
                // A dialog is created only when the field is empty, so repeated calls do not stack
                // spinners.
                if (activity.progressDialog == null) {
                    activity.progressDialog = ProgressDialog.show(activity, "", activity.getResources().getString(R.string.loading_wait), true);
                    activity.progressDialog.setOnKeyListener(new LoadingDialogKeyListener(this));
                }
            }
        }catch(Exception ex){

        }
    }
}
