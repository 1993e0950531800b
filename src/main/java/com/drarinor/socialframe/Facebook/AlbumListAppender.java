/*
 * Appends a page of photos to the activity's item list, reaching the activity through the
 * callback's field. It then refreshes the adapter, clears the loading-more flag and clears any
 * error message.
 */
package com.drarinor.socialframe.Facebook;

import java.util.List;

final class AlbumListAppender implements Runnable {
    private PhotoOfYouCallback loader;
    private List<MediaItem> photos;

    AlbumListAppender(PhotoOfYouCallback loader,List<MediaItem> photos) {
        this.loader = loader;
        this.photos = photos;
    }

    @Override
    public final void run() {
        // Exceptions are dropped here. If the adapter call throws, loadingMore is never reset and
        // stays true.
        try {
            for (int i = 0; i < photos.size(); i++) {
                loader.activity.items.add(photos.get(i));
            }
            loader.activity.adapter.notifyDataSetChanged();
            loader.activity.loadingMore = false;
            loader.activity.showErrorMessage(null);
        }catch(Exception ex) {

        }
    }
}
