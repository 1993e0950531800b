/*
 * Reads a photo's "images" array from a Graph response and stores one source URL as the given
 * item's thumbUrl.
 */
package com.drarinor.socialframe.Facebook;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;
import org.json.JSONObject;

final class CoverUrlCallback implements GraphRequest.Callback {
    private AlbumActivity activity;
    private MediaItem cover;
    CoverUrlCallback(AlbumActivity activity,MediaItem cover) {
        this.activity = activity;
        this.cover = cover;
    }
    @Override
    public void onCompleted(GraphResponse response) {
        int minimumSize = 200;
        try {
            JSONObject json = response.getJSONObject();
            JSONArray imageArray = json.getJSONArray("images");
            int nearestSize = 99999;
            for (int i = 0; i < imageArray.length(); i++) {
                JSONObject image = imageArray.getJSONObject(i);
                int width = image.getInt("width");
                int height = image.getInt("height");
                int imageSize = height;
                if(width > height) imageSize = width;
                String url = image.getString("source");
                // Keeps the smallest image whose longer side is at least 200; on equal sizes the
                // later one wins. Example: 720x480 gives 720 and is taken; 320x213 gives 320,
                // which is 720 or less, so it replaces it; 130x87 gives 130, below 200, so it is
                // skipped. The result is the 320 image. If no image qualifies, thumbUrl is left
                // unchanged.
                if (url != null && !url.equals("") && imageSize <= nearestSize && imageSize >= minimumSize) {
                    nearestSize = imageSize;
                    cover.thumbUrl = url;
                }
            }
        } catch(Exception ex) {

        }
    }
}
