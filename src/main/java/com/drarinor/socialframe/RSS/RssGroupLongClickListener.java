package com.drarinor.socialframe.RSS;

import android.view.View;

/** Bridge for OnLongClickListener() */
final class RssGroupLongClickListener implements View.OnLongClickListener{

    private RssGroupAdapter linkedListener;
    
    /**
     * Returns false, leaving the long press unconsumed by this listener.
     */
    RssGroupLongClickListener(RssGroupAdapter linkedListener){
        this.linkedListener = linkedListener;
    }
    
    @Override
    public final boolean onLongClick(View v){
        
        return false;
        
    } // end of onLongClick

} // end of RssGroupLongClickListener
