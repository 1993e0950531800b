/*
 * Back-key handler for the sync progress dialog. On Back's key-down it releases the wake lock,
 * sets FacebookSync's static cancel flag and dismisses the dialog, then consumes the event.
 */
package com.drarinor.socialframe.Facebook;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.drarinor.socialframe.MainActivity;

final class SyncDialogKeyListener implements DialogInterface.OnKeyListener {

    private SyncDialogTask task;

    SyncDialogKeyListener(SyncDialogTask task){
        this.task = task;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        int action = event.getAction();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (action == KeyEvent.ACTION_DOWN) {

                MainActivity.releaseWakeLock(task.activity);
                // The flag is set before the dialog is dismissed. Other keys, and the key-up of
                // Back, return false and pass through untouched.
                FacebookSync.mIsSyncCancel = true;
                if(task.activity.progressDialog != null) {
                    task.activity.progressDialog.dismiss();
                }
                return true;
            }
        }
        return false;
    }
}
