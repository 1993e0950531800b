/*
 * Ends a loading phase on the UI side. It dismisses and clears the progress dialog and switches
 * the root layout to low-profile system UI. It shows a long toast with the given path when one is
 * provided, then releases the wake lock.
 */
package com.drarinor.socialframe.Facebook;

import android.view.View;
import android.widget.Toast;

import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class OpenFileTask  implements Runnable {
    private AlbumActivity activity;
    private String path;

    OpenFileTask(AlbumActivity activity,String path){
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void run() {
        try {
            synchronized(this) {
                if(activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    // Nulling the field lets LoadingDialogTask create a fresh dialog next time,
                    // because it only shows one when the field is null.
                    activity.progressDialog = null;
                }
                View view = activity.findViewById(R.id.file_root_layout);
                if(view != null) {
                    view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                }
                if(path != null) {
                    Utility.showFacebookToast(activity, path, Toast.LENGTH_LONG);
                }
                MainActivity.releaseWakeLock(activity);
            }
        }catch(Exception ex){

        }
    }
}
