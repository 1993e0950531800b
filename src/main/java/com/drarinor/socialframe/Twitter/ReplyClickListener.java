/*
 * Click handler that opens the new-tweet dialog with no reply target: a null screen name and tweet
 * id 0.
 */
package com.drarinor.socialframe.Twitter;

import android.view.View;

final class ReplyClickListener implements View.OnClickListener {
	private SideFragmentTw fragment;
	ReplyClickListener(SideFragmentTw fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void onClick(View v) {
        SideFragmentTw.showNewTweetDialog(fragment, null, 0L);
    }
}
