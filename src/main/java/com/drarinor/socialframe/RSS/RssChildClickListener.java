package com.drarinor.socialframe.RSS;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import java.util.ArrayList;

/** Bridge for OnChildClickListener() */
final class RssChildClickListener implements ExpandableListView.OnChildClickListener{

    private SideFragmentRss fragment;

    /**
     * Opens the stories of one tapped channel. It clears the list, resets both queues and queues
     * only that channel's feed.
     */
    RssChildClickListener(SideFragmentRss fragment){
        this.fragment = fragment;
    } // end of Constructor

    @Override
    public final boolean onChildClick(ExpandableListView parent,
                                      View v,
                                      int groupPosition,
                                      int childPosition,
                                      long id){
        
        try{
        
            RssFeedItem feedItem = fragment.channelsByCategory.get(groupPosition).get(childPosition);
            
            // Items are cleared and both adapters notified before new downloads start, so old
            // stories are not shown while loading.
            fragment.items.clear();
            try{
                if(fragment.itemAdapter != null){
                    fragment.itemAdapter.notifyDataSetChanged();
                }
                if(fragment.pagerAdapter != null){
                    fragment.pagerAdapter.notifyDataSetChanged();
                }
            }catch(Exception ignored){}
            
            fragment.progressBar.setVisibility(ProgressBar.VISIBLE);
            fragment.downloading = false;
            fragment.waitingQueue = new ArrayList<RssFeedMeta>();
            fragment.downloadQueue = new ArrayList<RssFeedMeta>();
            
            fragment.queueDownload(feedItem.feedUrl, feedItem.feedId, feedItem.title);
            
            // openedGroupIndex and openedChildIndex record the opened group and child. RssGroupClickListener
            // stores -1 as openedChildIndex when it opens a whole group.
            fragment.openedGroupIndex = groupPosition; // keep the parent group index
            fragment.openedChildIndex = childPosition; // keep the child index
            
            // switch to next view
            fragment.viewFlipper.showNext();
        
        }catch(Exception e){
            // false tells the list the click was not handled.
            return false;
        }
        
        return true;
        
    } // end of onChildClick
    
} // end of RssChildClickListener
