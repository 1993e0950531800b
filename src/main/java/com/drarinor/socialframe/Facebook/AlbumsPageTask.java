/*
 * Issues one asynchronous Graph GET for a page of albums on the given path, starting after the
 * given cursor. Each page holds up to 100 entries with the id, name, cover photo and count fields.
 * The response goes to AlbumsPageCallback, which reads this task's activity and path.
 */
package com.drarinor.socialframe.Facebook;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

final class AlbumsPageTask implements Runnable  {
    private String afterCursor;
    final AlbumActivity activity;
    final String path;

    AlbumsPageTask(AlbumActivity activity,String afterCursor, String path){
        this.activity = activity;
        this.afterCursor = afterCursor;
        this.path = path;
    }

    @Override
    public final void run() {
        try {
            // Skipped once the activity is destroyed, which also ends the page chain.
            if(activity.destroyed) return;
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            Bundle params = new Bundle();
            params.putString("limit", "100");
            params.putString("fields", "id,name,cover_photo,count");
            params.putString("after",afterCursor);
            GraphRequest request = new GraphRequest(accessToken,path,params, HttpMethod.GET,new AlbumsPageCallback(this));
            request.executeAsync();
        }catch(Exception ex) {

        }
    }
}
