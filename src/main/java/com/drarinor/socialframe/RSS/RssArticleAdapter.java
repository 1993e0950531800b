/*
 * Binds each story in the fragment's items list to a rss_detail row. Inflated rows are reused
 * through a view holder kept in the row's tag. The adapter wraps the same items list the fragment
 * fills, so callers refresh it by changing that list and calling notifyDataSetChanged. Each bind
 * reads the story's id, image URL, title, date and source, and starts an icon load only when an
 * image URL is present.
 */
package com.drarinor.socialframe.RSS;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.socialframe.AppConstants;
import com.drarinor.socialframe.ImageLoadTask;
import com.drarinor.socialframe.R;

public final class RssArticleAdapter extends ArrayAdapter<RssArticle>{

    private SideFragmentRss fragment;


    public RssArticleAdapter(SideFragmentRss fragment){
        super(fragment.mainActivity, R.layout.rss_detail, fragment.items);
        this.fragment = fragment;
    } // end of Constructor


    @Override
    public final View getView(int index, View convertView, ViewGroup parent){


        RssArticleViewHolder holder;
        // A new row is inflated and its four views are looked up once. A recycled row gets them
        // back from its tag, so findViewById is not repeated on every scroll.
        if(convertView == null){

            LayoutInflater inflater =
                    (LayoutInflater)fragment.mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.rss_detail, parent,false);
            holder = new RssArticleViewHolder(fragment);

            holder.icon = (ImageView)convertView.findViewById(R.id.rss_icon);
            holder.dateView = (TextView)convertView.findViewById(R.id.rss_date);
            holder.sourceView = (TextView)convertView.findViewById(R.id.rss_source);
            holder.titleView = (TextView)convertView.findViewById(R.id.rss_title);

            convertView.setTag(holder);

        }else{
            holder = (RssArticleViewHolder) convertView.getTag();
        }

        // With an empty list the row is returned unbound, which keeps items.get(index) from
        // throwing.
        if(fragment.items.size() == 0 ){
            return convertView;
        }

        String iconName = fragment.items.get(index).id;
        String iconUrl = fragment.items.get(index).imageUrl;
        String headline = fragment.items.get(index).title;
        String age = fragment.items.get(index).date;
        String sourceName = fragment.items.get(index).source;

        // An image is requested only when imageUrl is set. The path is the id plus .jpg under
        // PATH_IMAGE_PROFILE_RSS.
        if(iconUrl != null && !iconUrl.equals("")){
            String iconPath = AppConstants.PATH_IMAGE_PROFILE_RSS + iconName + ".jpg";
            new ImageLoadTask(fragment.mainActivity, holder.icon, fragment.itemImageSize, false, true)
                    .execute(iconUrl, iconPath, Boolean.FALSE);
        }else{
            // A recycled row may still hold an earlier story's image, so the bitmap is cleared and
            // the view hidden.
            holder.icon.setImageBitmap(null);
            holder.icon.setVisibility(View.GONE);
        }

        holder.dateView.setText(age);
        holder.sourceView.setText(sourceName);
        holder.titleView.setText(headline);

        return convertView;

    } // end of getView

} // end of RssArticleAdapter
