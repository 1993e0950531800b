package com.drarinor.socialframe.RSS;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

/** Bridge for OnItemLongClickListener() */
final class RssItemLongClickListener implements AdapterView.OnItemLongClickListener{

    private SideFragmentRss fragment;
    
    /**
     * Decodes the packed position of a long-pressed row and shows the item menu for it.
     */
    RssItemLongClickListener(SideFragmentRss fragment){
        this.fragment = fragment;
    } // end of Constructor

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View anchorView, int position, long id){

        // -1 marks a missing index. A group row passes childPosition -1, and any other row type
        // passes -1 for both.
        int childPosition = -1, groupPosition = -1;
        int type = ExpandableListView.getPackedPositionType(id);
        if(type == ExpandableListView.PACKED_POSITION_TYPE_CHILD){
            childPosition = ExpandableListView.getPackedPositionChild(id);
            groupPosition = ExpandableListView.getPackedPositionGroup(id);
        }else if(type == ExpandableListView.PACKED_POSITION_TYPE_GROUP){
            groupPosition = ExpandableListView.getPackedPositionGroup(id);
        }

        fragment.showChannelMenu(
                groupPosition, childPosition, anchorView);

        // Returns true, so the long press is consumed and the row's click does not follow it.
        return true;

    } // end of onItemLongClick
} // end of RssItemLongClickListener
