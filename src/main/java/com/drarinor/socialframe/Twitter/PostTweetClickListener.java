/*
 * Click handler that sends the dialog's current text through TwitterAccount.sendTweet with the
 * stored tweet id, then closes the dialog.
 */
package com.drarinor.socialframe.Twitter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class PostTweetClickListener implements View.OnClickListener {
	private SideFragmentTw fragment;
	private EditText input;
	private long tweetId;
	private Dialog dialog;
	
	PostTweetClickListener(SideFragmentTw fragment, EditText input, long tweetId, Dialog dialog) {
		this.fragment = fragment;
		this.input = input;
		this.tweetId = tweetId;
		this.dialog = dialog;
	}

    @Override
    public final void onClick(View v) {
        // The text is read at click time, so edits made up to the click are sent.
        TwitterAccount.sendTweet(fragment, input.getText().toString(), tweetId);
        dialog.dismiss();
    }
}
