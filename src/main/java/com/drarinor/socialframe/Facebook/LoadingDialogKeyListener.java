/*
 * Back-key handler for the loading spinner. On Back's key-down it dismisses the activity's
 * progress dialog and releases the wake lock through MainActivity, then consumes the event.
 */
package com.drarinor.socialframe.Facebook;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.drarinor.socialframe.MainActivity;

final class LoadingDialogKeyListener implements DialogInterface.OnKeyListener {

    private LoadingDialogTask dialogTask;
    LoadingDialogKeyListener(LoadingDialogTask dialogTask){
        this.dialogTask = dialogTask;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        int action = event.getAction();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Acting only on ACTION_DOWN keeps the matching key-up from running the same steps
            // twice. Returning false lets every other key reach the dialog.
            if (action == KeyEvent.ACTION_DOWN) {
                if(dialogTask.activity.progressDialog != null) {
                    dialogTask.activity.progressDialog.dismiss();
                }
                MainActivity.releaseWakeLock(dialogTask.activity);
                return true;
            }
        }
        return false;
    }
}
