/*
 * UI-thread step queued by PhotoListCallback. It builds a new AlbumAdapter from the replaced item
 * list, attaches it to the grid view and clears the error message.
 */
package com.drarinor.socialframe.Facebook;

final class SetPhotoListAdapterTask implements Runnable {
    private PhotoListCallback callback;

    SetPhotoListAdapterTask(PhotoListCallback callback){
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
