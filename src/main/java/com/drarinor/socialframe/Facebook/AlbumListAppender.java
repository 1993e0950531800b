package com.drarinor.socialframe.Facebook;

import java.util.List;

final class AlbumListAppender implements Runnable {
    private PhotoOfYouCallback loader;
    private List<MediaItem> albums;

    AlbumListAppender(PhotoOfYouCallback loader,List<MediaItem> albums) {
        this.loader = loader;
        this.albums = albums;
    }

    @Override
    public final void run() {
        try {
            // Appends in order, then notifies the adapter and resets loadingMore; an empty list
            // still does both.
            for (int i = 0; i < albums.size(); i++) {
                loader.activity.items.add(albums.get(i));
            }
            loader.activity.adapter.notifyDataSetChanged();
            loader.activity.loadingMore = false;
            loader.activity.showErrorMessage(null);
        }catch(Exception ex) {

        }
    }
}
