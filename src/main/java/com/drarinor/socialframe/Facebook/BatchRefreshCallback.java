/*
 * Refreshes the album grid once a whole batch of Graph requests has finished, so the grid redraws
 * once per batch rather than once per request.
 */
package com.drarinor.socialframe.Facebook;

import com.facebook.GraphRequestBatch;

final class BatchRefreshCallback implements GraphRequestBatch.Callback{

    private AlbumActivity activity;

    BatchRefreshCallback(AlbumActivity activity){
        this.activity = activity;
    }

    @Override
    public void onBatchCompleted(GraphRequestBatch graphRequests) {
        try {
            // Skipped while no adapter has been set.
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
        }catch(Exception ex) {

        }
    }
}
