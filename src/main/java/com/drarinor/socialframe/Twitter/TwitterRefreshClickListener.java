package com.drarinor.socialframe.Twitter;

import android.view.View;

/**
 * Click handler that asks the settings fragment's tweet list to refresh.
 */
final class TwitterRefreshClickListener implements View.OnClickListener {
	private SideFragmentTw fragment;
	TwitterRefreshClickListener(SideFragmentTw s) {
		fragment = s;
	}

    @Override
    public final void onClick(View v) {
        // Each link can be null, so the click does nothing until all exist.
        if (fragment.mainActivity != null) {
            if (fragment.mainActivity.mSettingsFragment != null) {
                if (fragment.mainActivity.mSettingsFragment.tweetList != null) {
                    fragment.mainActivity.mSettingsFragment.tweetList.refresh();
                }
            }
        }
    }
}
