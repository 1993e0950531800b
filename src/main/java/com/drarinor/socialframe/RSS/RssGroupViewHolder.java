/*
 * Caches a category or channel row's title view and icon, so RssGroupAdapter can rebind recycled
 * rows without lookups.
 */
package com.drarinor.socialframe.RSS;

import android.widget.ImageView;
import android.widget.TextView;

final class RssGroupViewHolder{
    
    private RssGroupAdapter adapter;
    
    public TextView titleView;
    public ImageView icon;
    
    RssGroupViewHolder(RssGroupAdapter adapter){
        this.adapter = adapter;
    }
} // end of RssGroupViewHolder
