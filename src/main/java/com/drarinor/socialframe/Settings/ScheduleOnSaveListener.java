/*
 * Bound to the dialog's ok text by ScheduleOnPickerListener and reading every picker, view and the
 * fragment through it. The five digits are stored first, then the label text is built, the editor
 * closed and the layout animated before boxes and labels are re-enabled; an exception at any step
 * skips all later ones.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;

import com.drarinor.socialframe.Utility;

/**
 * Saves the on-time digits, writes the formatted time into onTimeText and closes the editor.
 */
final class ScheduleOnSaveListener implements android.view.View.OnClickListener {
    ScheduleOnSaveListener(ScheduleOnPickerListener scheduleOnPickerListener) {
        owner = scheduleOnPickerListener;
    }

    public final void onClick(View view) {
        try {
            // Keys take editingTurnOn as it is now, so it must still be true from the on picker to
            // match what was loaded.
            Utility.setLongPreference(owner.owner.fragment.mainActivity, "np_hour_1" + owner.owner.fragment.editingTurnOn, owner.hour1Picker.getValue());
            Utility.setLongPreference(owner.owner.fragment.mainActivity, "np_hour_2" + owner.owner.fragment.editingTurnOn, owner.hour2Picker.getValue());
            Utility.setLongPreference(owner.owner.fragment.mainActivity, "np_min_1" + owner.owner.fragment.editingTurnOn, owner.minute1Picker.getValue());
            Utility.setLongPreference(owner.owner.fragment.mainActivity, "np_min_2" + owner.owner.fragment.editingTurnOn, owner.minute2Picker.getValue());
            Utility.setLongPreference(owner.owner.fragment.mainActivity, "np_am_pm" + owner.owner.fragment.editingTurnOn, owner.ampmPicker.getValue());
            // Am-pm 0 reads as "am" and anything else as "pm"; a first hour digit of 0 is left
            // out, so the defaults 0, 7, 0, 0 with am-pm 0 give "7:00 am".
            if (owner.ampmPicker.getValue() == 0)
            {
                if (owner.hour1Picker.getValue() == 0) {
                    owner.onTimeText.setText(owner.hour2Picker.getValue() + ":" +
                            owner.minute1Picker.getValue() + owner.minute2Picker.getValue() + " am");
                } else {
                    // The leading "" turns the hour digits into text before they meet; first digit
                    // 1 and second 1 yield "11", where plain int addition would yield 2.
                    owner.onTimeText.setText("" + owner.hour1Picker.getValue() + owner.hour2Picker.getValue() +
                            ":" + owner.minute1Picker.getValue() +
                            owner.minute2Picker.getValue() + " am");
                }
            } else if (owner.hour1Picker.getValue() == 0) {
                owner.onTimeText.setText(owner.hour2Picker.getValue() + ":" + owner.minute1Picker.getValue() +
                        owner.minute2Picker.getValue() + " pm");
            } else {
                owner.onTimeText.setText("" + owner.hour1Picker.getValue() + owner.hour2Picker.getValue() +
                        ":" + owner.minute1Picker.getValue() + owner.minute2Picker.getValue() + " pm");
            }
            // The edit layout is hidden and the height animated before the boxes come back, each
            // label only if its box is checked.
            owner.editLayout.setVisibility(View.GONE);
            owner.displayLayout.setVisibility(View.VISIBLE);
            owner.owner.fragment.animateLayoutHeight(owner.scheduleLayout, owner.owner.fragment.timePickerHeight);
            owner.onCheck.setEnabled(true);
            owner.offCheck.setEnabled(true);
            if (owner.onCheck.isChecked()) {
                owner.onTimeText.setEnabled(true);
            }
            if (owner.offCheck.isChecked()) {
                owner.offTimeText.setEnabled(true);
            }
            // setPowerSchedule runs only while editingTurnOn is true.
            if (owner.owner.fragment.editingTurnOn) {
                // Runs last, once the new on-time digits are in preferences and the display layout
                // is showing again.
                Utility.setPowerSchedule(owner.owner.fragment.mainActivity);
            }
            return;
        } catch (Exception e) {
        }
    }

    private ScheduleOnPickerListener owner;

}
