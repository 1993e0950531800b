/*
 * Data holder for one tweet, with package-private fields set outside this class;
 * TweetTimeComparator orders tweets by createdAt.
 */
package com.drarinor.socialframe.Twitter;

public final class Tweet {
	long userId;
	String userName;
	String screenName;
	long tweetId;
	String text;
	String replyToScreenName;
	long createdAt;
	int favorited;
	String mediaUrl;
	String source;
	String profileImageUrl;
    boolean highlighted;
	private SideFragmentTw fragment;

	public Tweet(SideFragmentTw fragment) {
		this.fragment = fragment;
	}


}
