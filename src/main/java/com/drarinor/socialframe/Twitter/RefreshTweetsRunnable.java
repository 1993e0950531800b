/*
 * Runnable that asks TwitterAccount to fetch the timeline for the fragment, ignoring any exception
 * the call throws.
 */
package com.drarinor.socialframe.Twitter;

final class RefreshTweetsRunnable implements Runnable {
	private SideFragmentTw fragment;
	RefreshTweetsRunnable(SideFragmentTw fragment) {
		this.fragment = fragment;
	}
    @Override
    public final void run() {
        try {
            TwitterAccount.fetchTimeline(fragment);
        } catch (Exception e) {
        }
    }
}
