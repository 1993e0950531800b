/*
 * Binds the fragment's tweets list to twitter_row views, reusing rows through a TweetViewHolder
 * stored in each row's tag. Each row gets the avatar from profileImages or an ImageLoadTask, an
 * optional thumbnail through thumbnailCache, name, source, relative time, text and a highlight
 * background. The adapter wraps the fragment's list itself, so additions and sorting done there
 * show after notifyDataSetChanged.
 */
package com.drarinor.socialframe.Twitter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.socialframe.AppConstants;
import com.drarinor.socialframe.ImageLoadTask;
import com.drarinor.socialframe.R;

public final class TweetAdapter extends ArrayAdapter<Tweet>
{	
    private SideFragmentTw fragment;

    public TweetAdapter(SideFragmentTw fragment) {
        super(fragment.mainActivity, R.layout.twitter_row, fragment.tweets);
        this.fragment = fragment;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater;
        View rowView = convertView;
        TweetViewHolder viewHolder;

        // A recycled row already carries its holder in the tag, so inflation and view lookups
        // happen only for new rows.
        if (rowView == null) {
            inflater = (LayoutInflater) fragment.mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.twitter_row, parent, false);

            viewHolder = new TweetViewHolder(fragment, (byte) 0);

            viewHolder.avatar = (ImageView) rowView.findViewById(R.id.tw_icon);
            viewHolder.name = (TextView) rowView.findViewById(R.id.tw_name);
            viewHolder.via = (TextView) rowView.findViewById(R.id.tw_via);
            viewHolder.time = (TextView) rowView.findViewById(R.id.tw_time);
            viewHolder.content = (TextView) rowView.findViewById(R.id.tw_content);
            viewHolder.thumbnail = (ImageView) rowView.findViewById(R.id.tw_image_thumb);

            rowView.setTag(viewHolder);
        }
        else
            viewHolder = (TweetViewHolder) rowView.getTag();

        if (fragment.tweets.size() == 0) {
            return null;
        } else {
            // The cache is keyed by the user id as a decimal string, so a user with id 42 is
            // looked up under "42".
            Bitmap bitmap = fragment.profileImages.get("" + fragment.tweets.get(position).userId);
            if (bitmap != null)
                viewHolder.avatar.setImageBitmap(bitmap);
            else {
                // A missing avatar loads straight into this row's ImageView from profileImageUrl,
                // using a local path built from PATH_IMAGE_PROFILE_TW, the user id and ".jpg".
                String fileName = AppConstants.PATH_IMAGE_PROFILE_TW + fragment.tweets.get(position).userId + ".jpg";
                new ImageLoadTask(viewHolder.avatar, fragment.profileImages, fragment.tweets.get(position).userId).execute(fragment.tweets.get(position).profileImageUrl,
                        fileName, false);
            }

            String imageUrl = fragment.tweets.get(position).mediaUrl;
            if (imageUrl != null && !imageUrl.equals("")) {
                // The thumbnail is fetched from the media URL with ":small" appended.
                String imageThumbUrl = imageUrl + ":small";
                viewHolder.thumbnail.setVisibility(View.VISIBLE);
                fragment.thumbnailCache.display(imageThumbUrl, viewHolder.thumbnail);
            } else {
                // Clearing the bitmap and hiding the view keeps a recycled row from showing the
                // previous tweet's thumbnail.
                viewHolder.thumbnail.setImageBitmap(null);
                viewHolder.thumbnail.setVisibility(View.GONE);
            }

            viewHolder.name.setText(fragment.tweets.get(position).userName);
            viewHolder.via.setText("via " + fragment.tweets.get(position).source);
            viewHolder.time.setText(fragment.formatTimeAgo(fragment.tweets.get(position).createdAt));
            viewHolder.content.setText(fragment.tweets.get(position).text);

            // Both branches set the background, because a recycled row could otherwise keep the
            // highlight of the tweet it showed before.
            if (fragment.tweets.get(position).highlighted)
                ((LinearLayout) rowView
                        .findViewById(R.id.tw_row_layout))
                        .setBackgroundResource(R.color.ultralightGray);
            else
                ((LinearLayout) rowView
                        .findViewById(R.id.tw_row_layout))
                        .setBackgroundResource(R.color.transparent);

            return rowView;
        }
    }
}
