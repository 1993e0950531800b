/*
 * Shows the first item's thumbnail as the background of the root layout, loading it through Glide
 * into CoverBitmapTarget. It then installs a new AlbumAdapter on the grid and clears the error
 * message.
 */
package com.drarinor.socialframe.Facebook;

import android.view.View;

import com.bumptech.glide.Glide;
import com.drarinor.socialframe.R;

final class CoverLoadTask implements Runnable {
    final AlbumActivity activity;
    CoverLoadTask( AlbumActivity activity){
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The cover step has its own try. An empty item list makes get(0) throw, but the adapter
        // below is still set.
        try {//Download image
            View view = activity.findViewById(R.id.file_root_layout);
            if(view != null) {
                if(activity.items.get(0).thumbUrl != null) {
                    // Values that do not start with "http" are not loaded, and the background
                    // stays unchanged.
                    if(activity.items.get(0).thumbUrl.startsWith("http")) {
                        Glide.with(activity).asBitmap().load(activity.items.get(0).thumbUrl).into(new CoverBitmapTarget(this, view));
                    }
                }
            }
        }catch(Exception ex){

        }
        try {
            activity.adapter = new AlbumAdapter(activity,activity);
            activity.gridView.setAdapter(activity.adapter);
            activity.showErrorMessage(null);
        }catch(Exception ex) {

        }
    }
}
