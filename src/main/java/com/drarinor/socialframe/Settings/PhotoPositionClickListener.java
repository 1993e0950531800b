/*
 * Opens the photo position dialog, starting at "pref_photo_position" (default "2"). Unlike the
 * clock listeners, the label passed on is the TextView supplied at construction, not a fragment
 * field.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;
import android.widget.TextView;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class PhotoPositionClickListener implements View.OnClickListener {
    private TextView textView;
    private SideFragmentSettings settings;

    PhotoPositionClickListener(SideFragmentSettings settings, TextView textView) {
        this.settings = settings;
        this.textView = textView;
    }

    public final void onClick(View view) {
        String value = Utility.getPreferenceWithDefault(settings.mainActivity, "pref_photo_position", "2");
        SideFragmentSettings.showSingleChoiceDialog(settings, R.array.photo_position, value, R.string.preference_photo_position_title, 1, "pref_photo_position", textView);
    }
}
