/*
 * Named background thread that runs the activity's addRootItems off the UI thread. Any exception
 * ends the thread quietly.
 */
package com.drarinor.socialframe.Facebook;

final class LoadThread extends Thread {
    private AlbumActivity activity;
    LoadThread(AlbumActivity activity, String name) {
        super(name);
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            activity.addRootItems();
        }catch(Exception ex) {
        }
    }
}
