/*
 * Click handler for the photo order row: reads pref_animation_order, falling back to "1", and
 * opens the photo_order single-choice dialog through SideFragmentSettings.showSingleChoiceDialog
 * with option type 17.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;
import android.widget.TextView;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class AnimationOrderPickerListener implements View.OnClickListener {

    private SideFragmentSettings settings;
    private TextView view;

    AnimationOrderPickerListener(SideFragmentSettings settings, TextView view) {
        this.settings = settings;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        String preferenceDefaultValue = "1";
        String preferenceValue = Utility.getPreferenceWithDefault(settings.mainActivity, "pref_animation_order", preferenceDefaultValue);

        // The label passed on is the constructor's view; the clicked View v is not used.
        SideFragmentSettings.showSingleChoiceDialog(settings, R.array.photo_order, preferenceValue, R.string.preference_photo_order, 17, "pref_animation_order", view);
    }

}
