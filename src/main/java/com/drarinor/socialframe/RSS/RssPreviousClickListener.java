/*
 * Moves the story pager one page back when the previous button is tapped. RssPageChangeListener
 * disables this button on the first story.
 */
package com.drarinor.socialframe.RSS;

import android.view.View;

/** Bridge for OnClickListener() */
final class RssPreviousClickListener implements View.OnClickListener{
    
    private RssItemClickListener linkedListener;
    
    RssPreviousClickListener(RssItemClickListener linkedListener){
        this.linkedListener = linkedListener;
    } // end of Constructor
    
    @Override
    public final void onClick(View v){
        // On page 0 this asks for -1, which ViewPager turns back into 0.
        linkedListener.fragment.itemPager.setCurrentItem(linkedListener.fragment.itemPager.getCurrentItem() - 1);
    }
    
} // end of RssPreviousClickListener
