/*
 * Holds one story row's icon and three text views, so RssArticleAdapter can rebind a recycled row
 * without lookups.
 */
package com.drarinor.socialframe.RSS;

import android.widget.ImageView;
import android.widget.TextView;

final class RssArticleViewHolder{

    ImageView icon;
    TextView dateView, sourceView, titleView;
    private SideFragmentRss fragment;
    
    RssArticleViewHolder(SideFragmentRss fragment){
        this.fragment = fragment;
    }

} // end of RssArticleViewHolder
