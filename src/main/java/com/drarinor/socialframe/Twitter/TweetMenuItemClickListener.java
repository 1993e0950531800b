/*
 * Handles the tweet popup: the reply item opens the new-tweet dialog aimed at the stored screen
 * name and tweet id, and any other item whose title starts with "http" opens that title as a link
 * through an ACTION_VIEW intent.
 */
package com.drarinor.socialframe.Twitter;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.drarinor.socialframe.R;

final class TweetMenuItemClickListener implements
		PopupMenu.OnMenuItemClickListener {
	private TweetItemClickListener owner;
	private String screenName;
	private long tweetId;

	TweetMenuItemClickListener(TweetItemClickListener owner, String screenName,
			long tweetId) {
		this.owner = owner;
		this.screenName = screenName;
		this.tweetId = tweetId;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.tw_reply) {
            SideFragmentTw.showNewTweetDialog(owner.fragment, screenName, tweetId);
        }
        else {
            if (item.getTitle().toString().startsWith("http")) {
                String lnk = item.getTitle().toString();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(lnk));
                owner.fragment.startActivity(i);
            }
        }
        // Returning true marks every click as handled, including items that matched neither case.
        return true;
    }
}
