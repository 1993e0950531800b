/*
 * UI-thread step queued by AlbumsPageCallback. It builds a new AlbumAdapter for the activity,
 * attaches it to the grid view and clears the error message, so the adapter is rebuilt for each
 * loaded page.
 */
package com.drarinor.socialframe.Facebook;

final class SetAlbumPageAdapterTask implements Runnable {
    private AlbumsPageCallback callback;

    SetAlbumPageAdapterTask(AlbumsPageCallback callback){
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            callback.task.activity.adapter = new AlbumAdapter(callback.task.activity, callback.task.activity);
            callback.task.activity.gridView.setAdapter(callback.task.activity.adapter);
            callback.task.activity.showErrorMessage(null);
        }catch(Exception ex) {

        }
    }
}
