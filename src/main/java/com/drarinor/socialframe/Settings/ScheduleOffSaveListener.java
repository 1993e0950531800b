/*
 * Bound to the dialog's ok text by ScheduleOffPickerListener and reading every picker, view and
 * the fragment through it. The five digits are stored before the label is formatted, so an
 * exception at any step skips all later ones and leaves the editor open.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;

import com.drarinor.socialframe.Utility;

/**
 * Saves the off-time digits, writes the formatted time into offTimeText and closes the editor.
 */
final class ScheduleOffSaveListener implements android.view.View.OnClickListener {
    ScheduleOffSaveListener(ScheduleOffPickerListener scheduleOffPickerListener) {
        owner = scheduleOffPickerListener;
    }

    public final void onClick(View view) {
        try {
            // Keys take editingTurnOn as it is now, so it must still be false from the off picker to
            // match what was loaded.
            Utility.setLongPreference(owner.owner.fragment.mainActivity, "np_hour_1" + owner.owner.fragment.editingTurnOn, owner.hour1Picker.getValue());
            Utility.setLongPreference(owner.owner.fragment.mainActivity, "np_hour_2" + owner.owner.fragment.editingTurnOn, owner.hour2Picker.getValue());
            Utility.setLongPreference(owner.owner.fragment.mainActivity, "np_min_1" + owner.owner.fragment.editingTurnOn, owner.minute1Picker.getValue());
            Utility.setLongPreference(owner.owner.fragment.mainActivity, "np_min_2" + owner.owner.fragment.editingTurnOn, owner.minute2Picker.getValue());
            Utility.setLongPreference(owner.owner.fragment.mainActivity, "np_am_pm" + owner.owner.fragment.editingTurnOn, owner.ampmPicker.getValue());
            // Am-pm 0 formats as "am" and any other value as "pm"; in each case a first hour digit
            // of 0 is dropped, so digits 0, 7, 3, 0 with am-pm 0 show "7:30 am".
            if (owner.ampmPicker.getValue() == 0)
            {
                if (owner.hour1Picker.getValue() == 0) {
                    owner.offTimeText.setText(owner.hour2Picker.getValue() + ":" +
                            owner.minute1Picker.getValue() + owner.minute2Picker.getValue() + " am");
                } else {
                    // The leading "" makes the hour digits join as text; without it 1 + 2 would
                    // add to 3 and show "3:00" instead of "12:00". Minutes already follow a
                    // string, so 0 and 5 give "05".
                    owner.offTimeText.setText("" + owner.hour1Picker.getValue() + owner.hour2Picker.getValue() + ":" +
                            owner.minute1Picker.getValue() + owner.minute2Picker.getValue() + " am");
                }
            } else if (owner.hour1Picker.getValue() == 0) {
                owner.offTimeText.setText(owner.hour2Picker.getValue() + ":" + owner.minute1Picker.getValue() +
                        owner.minute2Picker.getValue() + " pm");
            } else {
                owner.offTimeText.setText("" + owner.hour1Picker.getValue() + owner.hour2Picker.getValue() + ":" +
                        owner.minute1Picker.getValue() + owner.minute2Picker.getValue() + " pm");
            }
            // Closing matches the cancel listener: boxes re-enabled, each label only if its box is
            // checked, then the layout animated with the same timePickerHeight used on open.
            owner.editLayout.setVisibility(View.GONE);
            owner.displayLayout.setVisibility(View.VISIBLE);
            owner.onCheck.setEnabled(true);
            owner.offCheck.setEnabled(true);
            if (owner.onCheck.isChecked()) {
                owner.onTimeText.setEnabled(true);
            }
            if (owner.offCheck.isChecked()) {
                owner.offTimeText.setEnabled(true);
            }
            owner.owner.fragment.animateLayoutHeight(owner.scheduleLayout, owner.owner.fragment.timePickerHeight);
            return;
        } catch (Exception e) {
        }
    }

    private ScheduleOffPickerListener owner;

}
