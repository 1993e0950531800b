package com.drarinor.socialframe.RSS;

import android.view.View;

/** Bridge for OnLongClickListener() */
final class RssGroupLongClickListener implements View.OnLongClickListener{

    private RssGroupAdapter adapter;
    
    /**
     * Returns false, leaving the long press unconsumed by this listener.
     */
    RssGroupLongClickListener(RssGroupAdapter adapter){
        this.adapter = adapter;
    }
    
    @Override
    public final boolean onLongClick(View v){
        
        return false;
        
    } // end of onLongClick

} // end of RssGroupLongClickListener
