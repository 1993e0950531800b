/*
 * Sets the given progress and maximum on the activity's current progress dialog. It does nothing
 * when no dialog is open.
 */
package com.drarinor.socialframe.Facebook;

final class ProgressUpdateTask implements Runnable {
    private AlbumActivity activity;
    private int progress;
    private int max;

    ProgressUpdateTask(AlbumActivity activity,int progress,int max){
        this.activity = activity;
        this.progress = progress;
        this.max = max;
    }

    @Override
    public final void run() {
        try {
            synchronized(this) {
                // The null check covers updates that arrive after OpenFileTask has dismissed and
                // cleared the dialog.
                if(activity.progressDialog != null) {
                    activity.progressDialog.setProgress(progress);
                    activity.progressDialog.setMax(max);
                }
            }
        }catch(Exception ex){

        }
    }
}
