/*
 * On a tweet tap, opens a popup with menu1 items plus one item per URL found in the tweet text,
 * then hands selections to TweetMenuItemClickListener with the tweet's user name and id.
 */
package com.drarinor.socialframe.Twitter;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupMenu;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

import java.util.ArrayList;

final class TweetItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final SideFragmentTw fragment;
	TweetItemClickListener(SideFragmentTw fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            String tweetText = fragment.tweets.get(position).text;
            long tweetId = fragment.tweets.get(position).tweetId;
            String screenName = fragment.tweets.get(position).userName;
            ArrayList urls = Utility.extractUrls(tweetText);
            PopupMenu popup = new PopupMenu(fragment.getActivity(), view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.menu1, popup.getMenu());
            Menu menu = popup.getMenu();
            for (int i = 0; i < urls.size(); i++) {
                // URL items get ids from 1 upward in list order, so the first URL is id 1 and the
                // second id 2; each title holds the URL text that the menu handler opens.
                menu.add(0, i + 1, 0, "" + urls.get(i));
            }

            popup.setOnMenuItemClickListener(new TweetMenuItemClickListener(this, screenName, tweetId));
            popup.show();
        } catch (Exception e) {
        }
    }
}
