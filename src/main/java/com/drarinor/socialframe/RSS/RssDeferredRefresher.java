package com.drarinor.socialframe.RSS;

/**
 * Runnable that refreshes the RSS list, then calls pagerAdapter only when one is set.
 */
final class RssDeferredRefresher implements Runnable {

    RssDeferredRefresher(SideFragmentRss rssFragment) {
        this.fragment = rssFragment;
    }

    public final void run() {
        try {
            this.fragment.itemAdapter.notifyDataSetChanged();
            if (this.fragment.pagerAdapter != null)
                this.fragment.pagerAdapter.notifyDataSetChanged();
            return;
        } catch (Exception e) {
        }
    }

    private SideFragmentRss fragment;
}
