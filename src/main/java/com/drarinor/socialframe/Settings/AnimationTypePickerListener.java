/*
 * Click handler for the animation type row: reads pref_animation_type, falling back to "3", and
 * opens the photo_animation single-choice dialog through
 * SideFragmentSettings.showSingleChoiceDialog with option type 2.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;
import android.widget.TextView;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class AnimationTypePickerListener implements View.OnClickListener {

    private SideFragmentSettings settings;
    private TextView view;

    AnimationTypePickerListener(SideFragmentSettings settings, TextView view) {
        this.settings = settings;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        String preferenceDefaultValue = "3";
        String preferenceValue = Utility.getPreferenceWithDefault(settings.mainActivity, "pref_animation_type", preferenceDefaultValue);

        // The label passed on is the constructor's view; the clicked View v is not used.
        SideFragmentSettings.showSingleChoiceDialog(settings, R.array.photo_animation, preferenceValue, R.string.preference_photo_animation_type, 2, "pref_animation_type", view);
    }

}
