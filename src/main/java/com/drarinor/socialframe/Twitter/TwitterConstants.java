package com.drarinor.socialframe.Twitter;

import android.net.Uri;

/**
 * Application-wide Twitter configuration constants.
 * Holds OAuth callback URI, maximum tweet count, and synchronization lock object.
 */
public final class TwitterConstants {
	public static final String TW_ACCOUNT_VALID = "account_valid";
	// oauth callback to handle the token after authentication
	public static final Uri CALLBACK_URI = Uri.parse("oauth-callback://socialframe");

	public final static String LOG_TAG = "SocialFrameTwitter";
	// the application's consumer key and secret, which sign every request of the account
	static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
	static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
	// how many tweets in time line
	private static int maxCount = -1;

	static {
		Integer.valueOf(15000);
		Integer.valueOf(20000);
	}

	public static int getMaxCount() {
		// -1 marks "not yet set". The first call fixes the count at 35.
		if (maxCount == -1)
			maxCount = 35;
		return maxCount;
	}

    /**
     * Shared monitor held by SideFragmentTw while it reads the timeline cursor.
     */
    public static final Object TW_Lock = new Object();
}
