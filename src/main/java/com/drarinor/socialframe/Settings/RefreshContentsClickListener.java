/*
 * Opens the single-choice dialog for the content refresh cycle, with the social_media_cycle
 * choices and the stored choice preselected. It also passes the preference key and this row's
 * label view.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;
import android.widget.TextView;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class RefreshContentsClickListener implements View.OnClickListener {
    private SideFragmentSettings settings;
    private TextView view;

    RefreshContentsClickListener(SideFragmentSettings settings, TextView view) {
        this.settings = settings;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // If nothing has been stored yet, the dialog starts on choice "6".
        String value = Utility.getPreferenceWithDefault(settings.mainActivity, "pref_sm_sync_contents_cycle", "6");
        SideFragmentSettings.showSingleChoiceDialog(settings, R.array.social_media_cycle, value,
                R.string.preference_sync_refresh_content_title, 13, "pref_sm_sync_contents_cycle", view);
    }
}
