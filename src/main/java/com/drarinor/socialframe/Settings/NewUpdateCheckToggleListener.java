/*
 * Click handler that flips the given CheckBox itself and stores the new state under
 * pref_general_newupdate as "1" or "0".
 */
package com.drarinor.socialframe.Settings;

import android.view.View;
import android.widget.CheckBox;

import com.drarinor.socialframe.Utility;

final class NewUpdateCheckToggleListener implements View.OnClickListener {

    private SideFragmentSettings settings;
    private CheckBox checkBoxNewUpdate;

    NewUpdateCheckToggleListener(SideFragmentSettings settings, CheckBox checkBoxNewUpdate) {
        this.settings = settings;
        this.checkBoxNewUpdate = checkBoxNewUpdate;
    }

    @Override
    public final void onClick(View v) {
        // The state is read before the flip, so !checked is the new state: an unchecked box
        // becomes checked and "1" is stored.
        boolean checked = checkBoxNewUpdate.isChecked();

        checkBoxNewUpdate.setChecked(!checked);

        if(!checked) {
            Utility.setPreference(settings.mainActivity, "pref_general_newupdate", "1");
        } else {
            Utility.setPreference(settings.mainActivity, "pref_general_newupdate", "0");
        }
    }

}
