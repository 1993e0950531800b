/*
 * Handles the Graph response for the album activity's picture list. A destroyed activity stops it,
 * and a request error becomes one of three messages. Otherwise it parses the page into
 * activity.items, marks each item's selection from the local database, and posts
 * AdapterUpdateRunnable to the UI thread. The activity fields afterCursor, items, pendingImages
 * and loading are written here before the post, so the new adapter is built after they hold the
 * new page.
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

final class AlbumListCallback implements GraphRequest.Callback {
   final AlbumActivity activity;

   AlbumListCallback(AlbumActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCompleted(GraphResponse response) {
      try {
         // A response that arrives after the activity was destroyed is dropped, so none of its
         // fields or views are touched.
         if(this.activity.destroyed) {
            return;
         }

         // 데이터 관련오류 취급
         FacebookRequestError error = response.getError();
         if(error != null) {
            // Both codes must match. Graph code 100 with HTTP status 400 gives the network
            // message, -1 with 503 the busy message, and any other pair the general Facebook
            // message. Nothing is parsed after an error.
            int errorCode = error.getErrorCode();
            int requestCode = error.getRequestStatusCode();
            Log.e("addItem_Picture", "02 errorCode == " + errorCode + " && requestCode == " + requestCode);
            // net연결 실패
            if(errorCode == 100 && requestCode == 400) {
               activity.showErrorMessage(activity.getResources().getString(R.string.error_network));
            } else if(errorCode == -1 && requestCode == 503) {
                 // 과부하
               activity.showErrorMessage(activity.getResources().getString(R.string.error_busy));
            } else {
                 // 기타 오류
               activity.showErrorMessage(activity.getResources().getString(R.string.error_facebook));
            }
            return;
         }
         try {
             JSONObject data = response.getJSONObject();
             // Null means no next page: getNextPageCursor returns null when paging, its next link
             // or the after cursor is absent.
             this.activity.afterCursor = AlbumParser.getNextPageCursor(data);
             // Replaces the whole item list with this page; each path is activity.path, then "/",
             // then the photo id.
             this.activity.items = this.activity.helper.jsonParser.parsePictures(data, this.activity.path);
             this.activity.pendingImages = new ArrayList<>();
             this.activity.loading = false;
             Cursor cursor = null;
             try {
                 cursor = this.activity.helper.dbFbAlbum.fetchAllFiles();
                 for (int i = 0; i < this.activity.items.size(); ++i) {
                     // checkAncestorInDB gets the same arguments on every pass, so downloadAll
                     // does not vary between items.
                     boolean downloadAll = this.activity.helper.checkAncestorInDB(this.activity.path, cursor, 1);
                     int checkBoxState = this.activity.helper.getCheckBoxState2(cursor, this.activity.items.get(i).path);
                     // A state of -1 forces selected to 0. Any other state is combined with
                     // downloadAll by FacebookSync.resolveSyncMode.
                     if (checkBoxState == -1) {
                         this.activity.items.get(i).selected = 0;
                     } else {
                         this.activity.items.get(i).selected = FacebookSync.resolveSyncMode(downloadAll, checkBoxState);
                     }
                 }
             } catch (Exception ex) {
             }
             // The loop's exceptions are swallowed, so the cursor is still closed when marking
             // stops early. Items not reached keep their default selected value of 0.
             if (cursor != null) {
                 cursor.close();
             }
             // The grid update is posted only after every activity field above is set.
             this.activity.runOnUiThread(new AdapterUpdateRunnable(this));
         } catch (Exception ex) {
             // Any failure not swallowed by the inner steps ends here with the JSON error message.
             Log.e("PictureListener", "JSON Error:" + ex.getMessage());
             this.activity.showErrorMessage(this.activity.getResources().getString(R.string.error_json));

         }
      } catch (Exception ex) {
         // Failures before parsing, such as reading the error or the resources, show the general
         // Facebook message.
         Log.e("FriendsTagListener", "Error:" + ex.getMessage());
         this.activity.showErrorMessage(this.activity.getResources().getString(R.string.error_facebook));
      }
   }

}
