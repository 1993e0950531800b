/*
 * Feeds an ExpandableListView from two parallel lists in the fragment, matched by index:
 * categoryNames gives the groups, and channelsByCategory gives the channels under each. Group rows
 * show the category name and carry a click listener that downloads the whole category. Child rows
 * show a channel title and start loading its icon. Group and child ids are their positions.
 */
package com.drarinor.socialframe.RSS;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.socialframe.AppConstants;
import com.drarinor.socialframe.ImageLoadTask;
import com.drarinor.socialframe.R;

/** Expandable adapter for the feed categories and their channels */
public final class RssGroupAdapter extends BaseExpandableListAdapter implements ExpandableListAdapter{

    /**
     * Shared by both view methods; it holds only the row being bound at the moment.
     */
    private RssGroupViewHolder holder = null;
    private LayoutInflater inflater = null;
    final SideFragmentRss fragment;

    public RssGroupAdapter(SideFragmentRss fragment){
        super();
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(fragment.mainActivity);
    } // end of Constructor

    @Override
    public final Object getGroup(int groupPosition){
        // groupPosition must be below categoryNames.size(); the child methods use the same index
        // in channelsByCategory.
        return fragment.categoryNames.get(groupPosition);
    }

    @Override
    public final int getGroupCount(){

        return fragment.categoryNames.size();
    }

    @Override
    public final long getGroupId(int groupPosition){
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent){

        if (convertView == null) {
            holder = new RssGroupViewHolder(this);
            convertView = inflater.inflate(R.layout.rss_group, parent, false);
            holder.titleView = (TextView)convertView.findViewById(R.id.rss_group_text);
            holder.icon = (ImageView)convertView.findViewById(R.id.rss_group_icon);
            convertView.setTag(holder);
        } else {
            holder = (RssGroupViewHolder) convertView.getTag();
        }

        // The listeners are created on every bind, not at inflation, because a recycled row may
        // now stand for a different group index.
        holder.titleView.setOnClickListener(new RssGroupClickListener(this, groupPosition));
        holder.titleView.setOnLongClickListener(new RssGroupLongClickListener(this));
        holder.titleView.setText((String)getGroup(groupPosition));

        return convertView;
    } // end of getGroupView

    @Override
    public final Object getChild(int groupPosition, int childPosition){
        return fragment.channelsByCategory.get(groupPosition).get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition){
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent){

        if (convertView == null) {
            holder = new RssGroupViewHolder(this);
            convertView = inflater.inflate(R.layout.rss_group2, null);
            holder.titleView = (TextView)convertView.findViewById(R.id.rss_group_text);
            holder.icon = (ImageView)convertView.findViewById(R.id.rss_group_icon);
            convertView.setTag(holder);
        } else {
            holder = (RssGroupViewHolder) convertView.getTag();
        }

        // getChild is cast to RssFeedItem, so every entry in channelsByCategory must be one.
        holder.titleView.setText(
                ((RssFeedItem) getChild(groupPosition, childPosition)).title);

        // set icon
        String iconPath = AppConstants.PATH_IMAGE_RSS_ICON + 
                ((RssFeedItem) getChild(groupPosition, childPosition)).feedId 
                + ".png";
        // Every bind starts an ImageLoadTask for the channel icon, using iconUrl and a path of
        // feedId plus .png under PATH_IMAGE_RSS_ICON.
        new ImageLoadTask(fragment.mainActivity, holder.icon, 30, true).execute(
                ((RssFeedItem) getChild(groupPosition, childPosition)).iconUrl,
                iconPath,
                Boolean.FALSE);

        return convertView;
    } // end of getChildView

    @Override
    public final int getChildrenCount(int groupPosition){
        // channelsByCategory needs one list for every category name, or this throws for a group
        // with no matching list.
        return fragment.channelsByCategory.get(groupPosition).size();
    }

    @Override
    public final boolean hasStableIds(){
        return true;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition){
        return true;
    }

} // end of RssGroupAdapter
