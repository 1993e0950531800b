/*
 * Couples the album grid's scrolling to AlbumActivity, recording whether the grid moves and asking
 * for the next page of album photos once the last item is in view.
 */
package com.drarinor.socialframe.Facebook;

import android.widget.AbsListView;

final class AlbumScrollListener implements AbsListView.OnScrollListener
{
    private AlbumActivity activity;
    AlbumScrollListener(AlbumActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Each state change updates scrolling and redraws the visible cells.
        activity.scrolling = scrollState != SCROLL_STATE_IDLE;
        activity.gridView.invalidateViews();
    }

    @Override
    public final synchronized void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // load the next page when the end of the album is reached
        if((firstVisibleItem + visibleItemCount >= totalItemCount) && activity.albumMode && activity.afterCursor != null && activity.albumId != null && !activity.loadingMore)
        {
            // Set before the request so later scroll events at the same spot send no second one.
            activity.loadingMore = true;
            activity.loadMorePhotos(activity.albumId);
        }
    }
}
