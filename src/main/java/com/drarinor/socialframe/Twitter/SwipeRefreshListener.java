/*
 * Swipe-to-refresh handler that fetches the timeline through TwitterAccount; unlike
 * RefreshTweetsRunnable it does not catch exceptions from the call.
 */
package com.drarinor.socialframe.Twitter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	private SideFragmentTw fragment;
	SwipeRefreshListener(SideFragmentTw fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void onRefresh() {
        TwitterAccount.fetchTimeline(fragment);
    }
}
