package com.drarinor.socialframe.Twitter;

/**
 * Loads stored tweets off the calling thread; the name labels the thread.
 */
final class TweetLoaderThread extends Thread {
	private SideFragmentTw fragment;
	private boolean refresh;
	TweetLoaderThread(SideFragmentTw s, String threadName, boolean refresh) {
		super(threadName);
		fragment = s;
		this.refresh = refresh;
	}

    @Override
    public final void run() {
        fragment.loadTweetsFromDB(refresh);
    }
}
