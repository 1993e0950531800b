/*
 * Turns the list's own scroll events into a single onScroll() call. The list registers itself as
 * its scroll listener. The first touch-driven scroll sets notified and fires the callback, and
 * later scrolls stay quiet until onRefreshComplete clears the flag.
 */
package com.drarinor.socialframe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The tweet list (listview_tw). The pull itself is handled by the SwipeRefreshLayout around it;
 * this list tells its OnScroll2RefreshListener when the user starts to scroll it, once per
 * refresh: onRefreshComplete, called when a timeline refresh has finished, arms it again.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnScroll2RefreshListener {
        void onScroll();
    }

    private OnScroll2RefreshListener scroll2RefreshListener;
    private boolean notified;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public final void setScroll2RefreshListener(OnScroll2RefreshListener listener) {
        scroll2RefreshListener = listener;
    }

    public final void onRefreshComplete() {
        notified = false;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a finger-driven scroll counts; flings and the idle state do not, and while no
        // listener is set nothing fires and notified stays unset.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && !notified && scroll2RefreshListener != null) {
            notified = true;
            scroll2RefreshListener.onScroll();
        }
    }

    /**
     * Scroll positions are not needed, only the state change above.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }
}
