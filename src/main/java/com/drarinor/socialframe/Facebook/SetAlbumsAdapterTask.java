/*
 * UI-thread step queued by AlbumsCallback after the first album listing. It builds a new
 * AlbumAdapter, attaches it to the grid view and clears the error message.
 */
package com.drarinor.socialframe.Facebook;

final class SetAlbumsAdapterTask  implements Runnable {
    private AlbumsCallback callback;

    SetAlbumsAdapterTask(AlbumsCallback callback){
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            callback.activity.adapter = new AlbumAdapter(callback.activity, callback.activity);
            callback.activity.gridView.setAdapter(callback.activity.adapter);
            callback.activity.showErrorMessage(null);
        }catch(Exception ex) {

        }
    }
}
