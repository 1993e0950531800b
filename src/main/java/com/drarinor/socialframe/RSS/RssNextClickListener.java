/*
 * Moves the story pager one page forward when the next button is tapped. RssPageChangeListener
 * disables this button on the last story.
 */
package com.drarinor.socialframe.RSS;

import android.view.View;

/** Bridge for OnClickListener() */
final class RssNextClickListener implements View.OnClickListener{
    
    private RssItemClickListener linkedListener;
    
    RssNextClickListener(RssItemClickListener linkedListener){
        this.linkedListener = linkedListener;
    } // end of Constructor

    @Override
    public final void onClick(View v){
        // ViewPager keeps the index within its page count, so a tap on the last page stays there.
        linkedListener.fragment.itemPager.setCurrentItem(linkedListener.fragment.itemPager.getCurrentItem() + 1);
    }
    
} // end of RssNextClickListener
