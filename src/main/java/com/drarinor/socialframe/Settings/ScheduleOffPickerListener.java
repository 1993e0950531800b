/*
 * Opens the inline editor for the schedule's off time when clicked. It sets the fragment's shared
 * editingTurnOn flag to false, swaps the display layout for the edit layout, disables both boxes
 * and both labels, loads the five stored off-time digits into the pickers, then rebinds the
 * dialog's ok and cancel texts to a save and a cancel listener built from this object. Those
 * listeners read views through these package-visible fields, and the save listener builds its keys
 * from editingTurnOn, so that flag must not change between opening and saving.
 */
package com.drarinor.socialframe.Settings;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

import net.simonvt.numberpicker.NumberPicker;

final class ScheduleOffPickerListener implements android.view.View.OnClickListener {
    ScheduleOffPickerListener(ScheduleDialogClickListener settingsHolder, LinearLayout linearLayoutEdit, LinearLayout linearLayoutDisplay,
                              TextView txtOn, TextView txtOff, CheckBox checkBoxOn, CheckBox checkBoxOff,
                              LinearLayout mainLayout, NumberPicker numberPickerHour1, NumberPicker numberPickerHour2,
                              NumberPicker numberPickerMinute1, NumberPicker numberPickerMinute2, NumberPicker numberPickerAmPm, Dialog dialog) {
        owner = settingsHolder;
        editLayout = linearLayoutEdit;
        displayLayout = linearLayoutDisplay;
        onTimeText = txtOn;
        offTimeText = txtOff;
        onCheck = checkBoxOn;
        offCheck = checkBoxOff;
        scheduleLayout = mainLayout;
        hour1Picker = numberPickerHour1;
        hour2Picker = numberPickerHour2;
        minute1Picker = numberPickerMinute1;
        minute2Picker = numberPickerMinute2;
        ampmPicker = numberPickerAmPm;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        try {
            // Set before any key is built, since each key ends in this flag: "np_hour_1" + false
            // gives "np_hour_1false", apart from the on editor's "np_hour_1true".
            owner.fragment.editingTurnOn = false;
            editLayout.setVisibility(View.VISIBLE);
            displayLayout.setVisibility(View.GONE);
            // Labels and boxes stay disabled while editing; only the save or cancel listener turns
            // them back on.
            onTimeText.setEnabled(false);
            offTimeText.setEnabled(false);
            onCheck.setEnabled(false);
            offCheck.setEnabled(false);
            owner.fragment.animateLayoutHeight(scheduleLayout, owner.fragment.timePickerHeight);
            // A never-saved off time defaults to digits 1, 2, 0, 0 with am-pm 0, which the save
            // listener formats as "12:00 am".
            long hour1Value = Utility.getLongPreferenceWithDefault(owner.fragment.mainActivity, "np_hour_1" + owner.fragment.editingTurnOn, 1L);
            long hour2Value = Utility.getLongPreferenceWithDefault(owner.fragment.mainActivity, "np_hour_2" + owner.fragment.editingTurnOn, 2L);
            long minute1Value = Utility.getLongPreferenceWithDefault(owner.fragment.mainActivity, "np_min_1" + owner.fragment.editingTurnOn, 0L);
            long minute2Value = Utility.getLongPreferenceWithDefault(owner.fragment.mainActivity, "np_min_2" + owner.fragment.editingTurnOn, 0L);
            long amPmValue = Utility.getLongPreferenceWithDefault(owner.fragment.mainActivity, "np_am_pm" + owner.fragment.editingTurnOn, 0L);
            hour1Picker.setValue((int) hour1Value);
            // The second hour digit's range is set from the first before its value is applied:
            // first digit 0 allows 1-9, otherwise 0-2, so 0 then 7 reads 7 and 1 then 2 reads 12.
            // HourPickerChangeListener applies the same rule when the first digit changes.
            if (hour1Value == 0L) {
                hour2Picker.setMaxValue(9);
                hour2Picker.setMinValue(1);
            } else {
                hour2Picker.setMaxValue(2);
                hour2Picker.setMinValue(0);
            }
            hour2Picker.setValue((int) hour2Value);
            minute1Picker.setValue((int) minute1Value);
            minute2Picker.setValue((int) minute2Value);
            ampmPicker.setValue((int) amPmValue);
            ((TextView) dialog.findViewById(R.id.dialog_ok)).setOnClickListener
                    (new ScheduleOffSaveListener(this));
            ((TextView) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener
                    (new ScheduleOffCancelListener(this));
            return;
        } catch (Exception e) {
        }
    }

    final ScheduleDialogClickListener owner;
    final LinearLayout editLayout;
    final LinearLayout displayLayout;
    final TextView onTimeText;
    final TextView offTimeText;
    final CheckBox onCheck;
    final CheckBox offCheck;
    final LinearLayout scheduleLayout;
    final NumberPicker hour1Picker;
    final NumberPicker hour2Picker;
    final NumberPicker minute1Picker;
    final NumberPicker minute2Picker;
    final NumberPicker ampmPicker;
    private Dialog dialog;
}
