/*
 * Handles the first response of the album listing, mapping an error to one of three messages. On
 * data it replaces the activity's items with parsed albums and shows the loading dialog. It then
 * resets pending images and the loading flag, recomputes each item's selection from the album sync
 * table, and queues SetPhotoListAdapterTask on the UI thread. A next-page cursor starts the
 * request for the following page.
 */
package com.drarinor.socialframe.Facebook;

import android.database.Cursor;
import android.util.Log;

import com.drarinor.socialframe.R;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.ArrayList;

import org.json.JSONObject;

final class PhotoListCallback implements GraphRequest.Callback {
    final AlbumActivity activity;

    PhotoListCallback(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompleted(GraphResponse response) {
        try {
            // Responses arriving after the activity is destroyed are ignored.
            if(activity.destroyed) return;
            FacebookRequestError error = response.getError();
            if (error != null) {
                int errorCode = error.getErrorCode();
                int requestCode = error.getRequestStatusCode();
                Log.e("PhotoOfYouListener", "02 errorCode == " + errorCode + " && requestCode == " + requestCode);
                // Only these two exact code pairs get their own message. Every other combination
                // falls through to the generic message.
                if (errorCode == 100 && requestCode == 400) {
                    activity.showErrorMessage(activity.getResources().getString(R.string.error_network));
                } else if (errorCode == -1 && requestCode == 503) {
                    activity.showErrorMessage(activity.getResources().getString(R.string.error_busy));
                } else {
                    activity.showErrorMessage(activity.getResources().getString(R.string.error_facebook));
                }
            } else {//data
                JSONObject json = response.getJSONObject();
                String cursor = AlbumParser.getNextPageCursor(json);
                // The list is replaced here, unlike AlbumsPageCallback, which appends. The cursor
                // is read before parsing so it is ready for the next request at the end.
                activity.items = activity.helper.jsonParser.parseAlbums(json,activity.path);

                activity.showLoadingDialog();

                activity.pendingImages = new ArrayList<>();
                activity.loading = false;

                //sync check
                Cursor cursor2 = null;
                try {
                    cursor2 = activity.helper.dbFbAlbum.fetchAllFiles();
                    for (int i = 0; i < activity.items.size(); i++) {
                        // The ancestor check depends only on the activity path, so it gives the
                        // same answer for every item in the loop.
                        boolean isParentSynced = activity.helper.checkAncestorInDB(activity.path, cursor2, 1);
                        int result = activity.helper.getCheckBoxState2(cursor2, activity.items.get(i).path);
                        // A result of -1 marks the item unselected (0). Any other value is
                        // combined with the parent's state by resolveSyncMode.
                        if(result == -1){
                            activity.items.get(i).selected = 0;
                        }else{
                            activity.items.get(i).selected = FacebookSync.resolveSyncMode(isParentSynced, result);
                        }
                    }
                }catch(Exception ex) {

                }
                // Closing the cursor after the guarded block releases it even when the loop threw.
                if(cursor2 != null) {
                    cursor2.close();
                }

                activity.runOnUiThread(new SetPhotoListAdapterTask(this));

                //Load next page
                if(cursor != null && !cursor.equals("")) {
                    // Later pages always use the fixed "me/albums" path, whatever activity.path
                    // holds.
                    activity.requestNextAlbumsPage(cursor, "me/albums");
                }
            }
        }catch(Exception ex) {
            Log.e("PhotoOfYouListener","Error:" + ex.getMessage());
            activity.showErrorMessage(activity.getResources().getString(R.string.error_facebook));
        }
    }
}
