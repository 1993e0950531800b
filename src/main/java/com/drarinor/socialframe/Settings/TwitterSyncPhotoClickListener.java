/*
 * Opens the sync photo choice dialog. It starts at "pref_twitter_sync_photo", defaulting to "6",
 * and passes the sync_photo array, the key and the twMaximumValue label to showSingleChoiceDialog.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class TwitterSyncPhotoClickListener implements View.OnClickListener {
    private SideFragmentSettings settings;

    TwitterSyncPhotoClickListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    public final void onClick(View view) {
        final String value = Utility.getPreferenceWithDefault(settings.mainActivity, "pref_twitter_sync_photo", "6");
        SideFragmentSettings.showSingleChoiceDialog(settings, R.array.sync_photo, value, R.string.preference_sync_photo, 5, "pref_twitter_sync_photo", settings.twMaximumValue);
    }
}
