/*
 * Replaces any open progress dialog with a cancelable horizontal bar that starts at 0 with the
 * given maximum. Back is wired to SyncDialogKeyListener. ProgressUpdateTask then moves the bar
 * through the same progressDialog field.
 */
package com.drarinor.socialframe.Facebook;

import android.app.ProgressDialog;

import com.drarinor.socialframe.R;

final class SyncDialogTask implements Runnable {
    final AlbumActivity activity;
    private int maxProgress;

    SyncDialogTask(AlbumActivity activity, int maxProgress){
        this.activity = activity;
        this.maxProgress = maxProgress;
    }

    @Override
    public final void run() {
        try {
            synchronized(this) {
                // An earlier dialog, such as the loading spinner, is dismissed and cleared first,
                // so the field always refers to the visible dialog.
                if(activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                activity.progressDialog = new ProgressDialog(activity);
                activity.progressDialog.setMessage(activity.getResources().getString(R.string.sync_wait));
                activity.progressDialog.setCancelable(true);
                activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                activity.progressDialog.setProgress(0);
                activity.progressDialog.setMax(maxProgress);
                activity.progressDialog.show();
                // The listener sees Back's key-down before the dialog's own cancel handling and
                // consumes it. Back therefore sets the sync cancel flag and releases the wake lock
                // instead of only cancelling the dialog.
                activity.progressDialog.setOnKeyListener(new SyncDialogKeyListener(this));
            }
        }catch(Exception ex){
        }
    }
}
