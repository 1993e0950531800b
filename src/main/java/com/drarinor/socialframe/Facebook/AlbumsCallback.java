/*
 * Handles the Graph response for the first album listing. On error it shows one of three messages.
 * On data it replaces the item list with the parsed result and resets the pending-image list and
 * the loading flag. It then queues SetAlbumsAdapterTask on the UI thread, which reads this
 * callback's activity field to rebuild the grid.
 */
package com.drarinor.socialframe.Facebook;

import android.util.Log;

import com.drarinor.socialframe.R;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.ArrayList;

import org.json.JSONObject;

final class AlbumsCallback implements GraphRequest.Callback {
    final AlbumActivity activity;

    AlbumsCallback(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompleted(GraphResponse response) {
        try {
            // Responses that arrive after the activity is destroyed are ignored, so nothing is
            // written into a finished activity.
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
                try {
                    JSONObject json = response.getJSONObject();
                    // The whole list is replaced, not appended. A parse failure lands in the inner
                    // catch and shows the JSON message instead.
                    activity.items = AlbumParser.parsePhotosOfYou(json,activity.path);
                    activity.pendingImages = new ArrayList<>();
                    activity.loading = false;
                    // Adapter setup is posted to the UI thread because it touches the grid view.
                    // The fields above are assigned first, so they are in place when it runs.
                    activity.runOnUiThread(new SetAlbumsAdapterTask(this));
                } catch (Exception ex) {
                    Log.e("PhotoOfYouListener", "JSON Error:" + ex.getMessage());
                    activity.showErrorMessage(activity.getResources().getString(R.string.error_json));
                }
            }
        }catch(Exception ex) {
            Log.e("PhotoOfYouListener","Error:" + ex.getMessage());
            activity.showErrorMessage(activity.getResources().getString(R.string.error_facebook));
        }
    }
}
