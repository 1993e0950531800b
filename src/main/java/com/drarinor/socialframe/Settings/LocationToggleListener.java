/*
 * Keeps the city text field enabled only while the automatic-location checkbox is unchecked, so a
 * name can be typed only for a manual location.
 */
package com.drarinor.socialframe.Settings;

import android.widget.CompoundButton;
import android.widget.EditText;

final class LocationToggleListener implements CompoundButton.OnCheckedChangeListener {
    private EditText editText;

    LocationToggleListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            editText.setEnabled(false);
        } else {
            editText.setEnabled(true);
        }
    }
}
