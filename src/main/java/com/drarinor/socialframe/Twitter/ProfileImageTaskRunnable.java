/*
 * Runnable that starts an ImageLoadTask for a tweet's profile image URL and the given path,
 * passing the fragment's profileImages and the tweet's user id, and ignoring any exception.
 */
package com.drarinor.socialframe.Twitter;

import com.drarinor.socialframe.ImageLoadTask;

final class ProfileImageTaskRunnable implements Runnable {
	private SideFragmentTw fragment;
	private Tweet tweet;
	private String path;
	ProfileImageTaskRunnable(SideFragmentTw fragment, Tweet tweet, String path) {
		this.fragment = fragment;
		this.tweet = tweet;
		this.path = path;
	}

    @Override
    public final void run() {
        try {
            new ImageLoadTask(fragment.profileImages, tweet.userId).execute(tweet.profileImageUrl, path, false);
        } catch (Exception e) {
        }
    }
}
