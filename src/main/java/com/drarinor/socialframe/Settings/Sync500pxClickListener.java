/*
 * Opens the single-choice dialog for the "pref_sm_500px" setting, with the sync_photo_500px
 * choices, the stored choice preselected, and this row's label view.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;
import android.widget.TextView;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class Sync500pxClickListener implements View.OnClickListener {
    private SideFragmentSettings settings;
    private TextView view;

    Sync500pxClickListener(SideFragmentSettings settings, TextView view) {
        this.settings = settings;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // If no value has been stored yet, choice "4" is preselected.
        String value = Utility.getPreferenceWithDefault(settings.mainActivity, "pref_sm_500px", "4");
        SideFragmentSettings.showSingleChoiceDialog(settings, R.array.sync_photo_500px, value,
                R.string.fb_album_photos_of_you_title, 15, "pref_sm_500px", view);
    }
}
