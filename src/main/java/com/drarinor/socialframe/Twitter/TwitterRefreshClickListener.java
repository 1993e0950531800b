package com.drarinor.socialframe.Twitter;

import android.view.View;

/**
 * Click handler of the connect prompt: asks the settings fragment's Twitter account to verify
 * its credentials, which starts the authorization when none are stored.
 */
final class TwitterRefreshClickListener implements View.OnClickListener {
	private SideFragmentTw fragment;
	TwitterRefreshClickListener(SideFragmentTw fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void onClick(View v) {
        // Each link can be null, so the click does nothing until all exist.
        if (fragment.mainActivity != null) {
            if (fragment.mainActivity.mSettingsFragment != null) {
                if (fragment.mainActivity.mSettingsFragment.twitterManager != null) {
                    fragment.mainActivity.mSettingsFragment.twitterManager.verifyCredentials();
                }
            }
        }
    }
}
