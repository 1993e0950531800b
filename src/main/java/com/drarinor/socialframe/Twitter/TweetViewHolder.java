/*
 * Holds the six views of one twitter_row so TweetAdapter looks them up once per inflated row and
 * reuses them through the row's tag.
 */
package com.drarinor.socialframe.Twitter;

import android.widget.ImageView;
import android.widget.TextView;

final class TweetViewHolder {
	ImageView avatar;
    TextView name;
    TextView via;
    TextView time;
    TextView content;
    ImageView thumbnail;
    private SideFragmentTw fragment;

    private TweetViewHolder(SideFragmentTw fragment) {
		this.fragment = fragment;
	}

    TweetViewHolder(SideFragmentTw fragment, byte unused) {
        this(fragment);
    }
}
