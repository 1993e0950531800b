/*
 * Imports the channel file picked from a list. It replaces the fragment's categories and channels
 * with those loaded from PATH_SOCIAL_FRAME plus the chosen name plus .rss, saves them with a null
 * path, and goes back to the channel list before refreshing the adapter.
 */
package com.drarinor.socialframe.RSS;

import android.content.DialogInterface;

import com.drarinor.socialframe.AppConstants;

import java.util.ArrayList;

/** Bridge for DialogInterface.OnClickListener() */
final class RssFileChooseListener implements DialogInterface.OnClickListener{
    
    private String[] fileNames;
    private ImportFeedClickListener linkedListener;
    
    RssFileChooseListener(ImportFeedClickListener linkedListener, String[] fileNames){
        this.linkedListener = linkedListener;
        this.fileNames = fileNames;
    }

    @Override
    public final void onClick(DialogInterface di, int which){
        
        // which is the tapped row, so fileNames must follow the order the list shows.
        String fileToImport = fileNames[which];
        
        // The lists are replaced, not merged, so the import drops the current channels.
        linkedListener.fragment.categoryNames = new ArrayList<String>();
        linkedListener.fragment.channelsByCategory = new ArrayList<ArrayList<RssFeedItem>>();
        linkedListener.fragment.loadChannels(AppConstants.PATH_SOCIAL_FRAME + fileToImport + ".rss");
        
        linkedListener.fragment.saveChannels(null);
        
        di.dismiss();
        
        if(linkedListener.fragment.viewFlipper.getDisplayedChild() == 1){
            linkedListener.fragment.viewFlipper.showPrevious();
        }
        
        linkedListener.fragment.channelAdapter.notifyDataSetChanged();
        
    } // end of onClick
    
} // end of RssFileChooseListener
