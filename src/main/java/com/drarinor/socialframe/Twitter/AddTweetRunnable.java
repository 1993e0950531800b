package com.drarinor.socialframe.Twitter;

import java.util.Collections;

final class AddTweetRunnable implements Runnable {
	private SideFragmentTw fragment;
	private Tweet tweet;
	AddTweetRunnable(SideFragmentTw fragment, Tweet tweet) {
		this.fragment = fragment;
		this.tweet = tweet;
	}

    @Override
    public final void run() {
        try {
            // A tweet already listed, from an earlier load or this one, is not added again.
            if (fragment.isDuplicate(tweet))
                return;
            // Re-sorting after each add keeps the list newest first before the adapter redraws.
            fragment.tweets.add(tweet);
            Collections.sort(fragment.tweets, fragment.tweetComparator);
            fragment.adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
