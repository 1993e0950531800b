package com.drarinor.socialframe.Twitter;

import com.drarinor.socialframe.ImageLoadTask;

/**
 * Loads a tweet author's avatar into the fragment's profile image cache, keyed by user id.
 */
final class ProfileImageTaskRunnable implements Runnable {
	private SideFragmentTw fragment;
	private Tweet tweet;
	private String url;
	ProfileImageTaskRunnable(SideFragmentTw s, Tweet t, String f) {
		fragment = s;
		tweet = t;
		url = f;
	}

    @Override
    public final void run() {
        try {
            // The second argument fills the same slot as the cache file name in TweetAdapter;
            // failures are dropped.
            new ImageLoadTask(fragment.profileImages, tweet.userId).execute(tweet.profileImageUrl, url, false);
        } catch (Exception e) {
        }
    }
}
