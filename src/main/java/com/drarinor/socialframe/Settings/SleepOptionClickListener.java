/*
 * Opens the sleep option dialog. It reads "pref_sleep_option" with default "2" and passes it, the
 * power_sleep_option array, the key and the TextView supplied at construction to
 * showSingleChoiceDialog.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;
import android.widget.TextView;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class SleepOptionClickListener implements View.OnClickListener {
    private TextView textView;
    private SideFragmentSettings settings;

    SleepOptionClickListener(SideFragmentSettings settings, TextView textView) {
        this.settings = settings;
        this.textView = textView;
    }

    public final void onClick(View view) {
        String type = Utility.getPreferenceWithDefault(this.settings.mainActivity, "pref_sleep_option", "2");
        SideFragmentSettings.showSingleChoiceDialog(settings, R.array.power_sleep_option, type, R.string.preference_title_sleep, 11, "pref_sleep_option", textView);
    }
}
