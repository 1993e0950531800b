/*
 * Handles one page of an album listing fetched by AlbumsPageTask. The parsed albums are appended
 * to the activity's items, and every item's selection state is recomputed from the album sync
 * table. The grid then gets a new adapter on the UI thread. When the response carries a next-page
 * cursor, the next request is started on the task's path, so pages chain until no cursor is
 * returned.
 */
package com.drarinor.socialframe.Facebook;

import android.database.Cursor;
import android.util.Log;

import com.drarinor.socialframe.R;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class AlbumsPageCallback implements GraphRequest.Callback {
    final AlbumsPageTask task;

    AlbumsPageCallback(AlbumsPageTask task) {
        this.task = task;
    }

    @Override
    public final void onCompleted(GraphResponse response) {
        try {
            if(task.activity.destroyed) return;
            FacebookRequestError error = response.getError();
            if (error != null) {
                // An error ends the chain silently: no message is shown and no further page is
                // requested.
                return;
            } else {//data
                JSONObject json = response.getJSONObject();
                String cursor = AlbumParser.getNextPageCursor(json);
                List<MediaItem> items = task.activity.helper.jsonParser.parseAlbums(json,task.activity.path);

                // A null parse result adds nothing, but the page still goes on to the sync check
                // and the next-page request.
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        task.activity.items.add(items.get(i));
                    }
                }
                task.activity.showLoadingDialog();

                task.activity.pendingImages = new ArrayList<>();

                task.activity.loading = false;

                //sync check
                Cursor cursor2 = null;
                try {
                    cursor2 = task.activity.helper.dbFbAlbum.fetchAllFiles();
                    // The loop walks all items, not just this page, so earlier pages are re-marked
                    // too. The ancestor check depends only on the activity path, so it yields the
                    // same value for every item.
                    for (int i = 0; i < task.activity.items.size(); i++) {
                        boolean isParentSynced = task.activity.helper.checkAncestorInDB(task.activity.path, cursor2, 1);
                        int result = task.activity.helper.getCheckBoxState2(cursor2, task.activity.items.get(i).path);
                        // A result of -1 forces the item to unselected (0). Any other value is
                        // combined with the parent's sync state by resolveSyncMode.
                        if(result == -1){
                            task.activity.items.get(i).selected = 0;
                        } else{
                            task.activity.items.get(i).selected = FacebookSync.resolveSyncMode(isParentSynced, result);
                        }
                    }
                }catch(Exception ignored) {

                }
                // The cursor is closed after the guarded block, so it is released whether or not
                // the loop threw.
                if(cursor2 != null) {
                    cursor2.close();
                }

                task.activity.runOnUiThread(new SetAlbumPageAdapterTask(this));

                //Load next page
                if(cursor != null && !cursor.equals("")) {
                    // Passing task.path keeps every later page on the same Graph path as this one.
                    task.activity.requestNextAlbumsPage(cursor, task.path);
                }
            }
        }catch(Exception ex) {
            Log.e("PhotoOfYouListener","Error:" + ex.getMessage());
            task.activity.showErrorMessage(task.activity.getResources().getString(R.string.error_facebook));
        }
    }
}
