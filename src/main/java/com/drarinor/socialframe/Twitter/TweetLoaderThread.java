/*
 * Named thread whose only work is calling the fragment's loadTweetsFromDB with the refresh flag
 * given at construction, off the calling thread.
 */
package com.drarinor.socialframe.Twitter;

final class TweetLoaderThread extends Thread {
	private SideFragmentTw fragment;
	private boolean refresh;
	TweetLoaderThread(SideFragmentTw fragment, String threadName, boolean refresh) {
		super(threadName);
		this.fragment = fragment;
		this.refresh = refresh;
	}

    @Override
    public final void run() {
        fragment.loadTweetsFromDB(refresh);
    }
}
