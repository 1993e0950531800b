/*
 * Click handler for the animation transition row: reads pref_animation_transition, falling back to
 * "2", and opens the photo_animation_transition single-choice dialog through
 * SideFragmentSettings.showSingleChoiceDialog with option type 3.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;
import android.widget.TextView;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class AnimationTransitionPickerListener implements View.OnClickListener {

    private SideFragmentSettings settings;
    private TextView view;

    AnimationTransitionPickerListener(SideFragmentSettings settings, TextView view) {
        this.settings = settings;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        String preferenceDefaultValue = "2";
        String preferenceValue = Utility.getPreferenceWithDefault(settings.mainActivity, "pref_animation_transition", preferenceDefaultValue);

        // The label passed on is the constructor's view; the clicked View v is not used.
        SideFragmentSettings.showSingleChoiceDialog(settings, R.array.photo_animation_transition, preferenceValue, R.string.preference_photo_animation_transition, 3, "pref_animation_transition", view);
    }

}
