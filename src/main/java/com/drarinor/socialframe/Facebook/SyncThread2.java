/*
 * Named background thread that runs the helper's startSync off the UI thread. A failure is logged
 * with its message and the thread ends.
 */
package com.drarinor.socialframe.Facebook;

import android.util.Log;

final class SyncThread2  extends Thread {
    private AlbumActivity activity;

    SyncThread2(AlbumActivity activity,String name){
        super(name);
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            activity.helper.startSync();
        } catch(Exception ex) {
            Log.e("AlbumActivity(facebook)","sync error:" + ex.getMessage());
        }
    }
}
