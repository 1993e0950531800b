/*
 * Click handler for the Facebook sync cycle row: reads pref_fb_sync_cycle, falling back to "14",
 * and opens the social_media_cycle single-choice dialog with option type 12.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class FbSyncCyclePickerListener implements View.OnClickListener {

    private SideFragmentSettings settings;

    FbSyncCyclePickerListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        String preferenceDefaultValue = "14";
        String preferenceValue = Utility.getPreferenceWithDefault(settings.mainActivity, "pref_fb_sync_cycle", preferenceDefaultValue);

        // Unlike the animation pickers, the label it updates is settings.fbSyncCycleValue rather
        // than a view passed to the constructor.
        SideFragmentSettings.showSingleChoiceDialog(settings, R.array.social_media_cycle, preferenceValue, R.string.preference_fb_sync_cycle, 12, "pref_fb_sync_cycle", settings.fbSyncCycleValue);
    }

}
