/*
 * Opens a whole category when its group title is tapped. A missing or empty channel list shows a
 * toast. Otherwise the story list is cleared, the download state is reset, every channel in the
 * category is queued, and the flipper moves on to the story view. openedChildIndex is set to -1 to
 * record that no single channel was chosen.
 */
package com.drarinor.socialframe.RSS;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

import java.util.ArrayList;

/** Bridge for OnClickListener() */
final class RssGroupClickListener implements View.OnClickListener{

    /**
     * Set when RssGroupAdapter binds the row, so it is the group position the row had at its last
     * bind.
     */
    private int groupIndex;
    private RssGroupAdapter adapter;

    RssGroupClickListener(RssGroupAdapter adapter, int groupIndex){
        this.adapter = adapter;
        this.groupIndex = groupIndex;
    } // end of Constructor

    @Override
    public final void onClick(View v){

        // Any exception, such as a groupIndex past the end of channelsByCategory, is dropped with
        // no message.
        try{

            ArrayList<RssFeedItem> group =
                    adapter.fragment.channelsByCategory.get(groupIndex);
            if(group == null || group.size() == 0){

                Utility.showOrangeToast(adapter.fragment.mainActivity,
                        adapter.fragment.getResources().getString(R.string.rss_no_feeds_to_show),
                        Toast.LENGTH_LONG);

            }else{

                // items is cleared and both adapters are notified, so the story list and the pager
                // are empty before new downloads fill them.
                adapter.fragment.items.clear();
                try{
                    if(adapter.fragment.itemAdapter != null){
                        adapter.fragment.itemAdapter.notifyDataSetChanged();
                    }
                    if(adapter.fragment.pagerAdapter != null){
                        adapter.fragment.pagerAdapter.notifyDataSetChanged();
                    }
                }catch(Exception ignored){}

                adapter.fragment.progressBar.setVisibility(ProgressBar.VISIBLE);
                // downloading is reset and both queues are replaced, so the queues start empty for
                // the new category.
                adapter.fragment.downloading = false;
                adapter.fragment.waitingQueue =
                        new ArrayList<RssFeedMeta>();
                adapter.fragment.downloadQueue =
                        new ArrayList<RssFeedMeta>();

                // Channels are queued in list order, each with its feedUrl, feedId and title.
                for(int index = 0; index < group.size(); index++){
                    RssFeedItem feedItem = group.get(index);
                    adapter.fragment.queueDownload(feedItem.feedUrl,feedItem.feedId, feedItem.title);
                }

                adapter.fragment.openedGroupIndex = groupIndex; // keep the parent group index
                adapter.fragment.openedChildIndex = -1; // no single child selected

                // switch to next view
                adapter.fragment.viewFlipper.showNext();
            }

        }catch(Exception ignored){}

    } // end of onClick

} // end of RssGroupClickListener
