/*
 * Click handler for the photo animation duration row: reads pref_animation_duration, falling back
 * to "8", and hands it with the photo_duration choices, option type 4 and the row's label to
 * SideFragmentSettings.showSingleChoiceDialog.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;
import android.widget.TextView;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class AnimationDurationPickerListener implements View.OnClickListener {

    private SideFragmentSettings settings;
    private TextView view;

    AnimationDurationPickerListener(SideFragmentSettings settings, TextView view) {
        this.settings = settings;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        String preferenceDefaultValue = "8";
        String preferenceValue = Utility.getPreferenceWithDefault(settings.mainActivity, "pref_animation_duration", preferenceDefaultValue);

        // The label passed on is the constructor's view; the clicked View v is not used.
        SideFragmentSettings.showSingleChoiceDialog(settings, R.array.photo_duration, preferenceValue, R.string.preference_photo_animation_duration, 4, "pref_animation_duration", view);
    }

}
