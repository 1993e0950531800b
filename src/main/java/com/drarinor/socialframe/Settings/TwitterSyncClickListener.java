/*
 * Toggles Twitter sync. It inverts the checkbox and stores "1" or "0" under
 * "pref_twitter_sync_enable". It refreshes the timeline only when sync is turned on, and in both
 * cases passes the new state to the fragment.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;
import android.widget.CheckBox;

import com.drarinor.socialframe.Utility;

final class TwitterSyncClickListener implements View.OnClickListener {
    private CheckBox checkBox;
    private SideFragmentSettings settings;

    TwitterSyncClickListener(SideFragmentSettings settings, CheckBox checkBox) {
        this.settings = settings;
        this.checkBox = checkBox;
    }

    public final void onClick(View view) {
        boolean checked = checkBox.isChecked();
        checkBox.setChecked(!checked);
        if (!checked) {
            Utility.setPreference(settings.mainActivity, "pref_twitter_sync_enable", "1");
            settings.mainActivity.refreshTwitterTimeline();
        } else
            Utility.setPreference(settings.mainActivity, "pref_twitter_sync_enable", "0");
        // This runs after either branch, so the fragment sees the new state whether sync was
        // turned on or off.
        settings.setTwitterSyncEnabled(!checked);
    }
}
