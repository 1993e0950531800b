/*
 * Click handler for the latest-photos duration row: reads pref_photo_all_new_duration, falling
 * back to "3", and opens the photo_latest_duration single-choice dialog with option type 16.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class LatestDurationPickerListener implements View.OnClickListener {

    private SideFragmentSettings settings;

    LatestDurationPickerListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        String preferenceDefaultValue = "3";
        String preferenceValue = Utility.getPreferenceWithDefault(settings.mainActivity, "pref_photo_all_new_duration", preferenceDefaultValue);

        // The label it updates is settings.photoFilterLatestDurationValue rather than a view
        // passed to the constructor.
        SideFragmentSettings.showSingleChoiceDialog(settings, R.array.photo_latest_duration, preferenceValue, R.string.preference_photo_filter_latest_duration, 16, "pref_photo_all_new_duration", settings.photoFilterLatestDurationValue);
    }

}
