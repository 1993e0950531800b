package com.drarinor.socialframe.Settings;

import net.simonvt.numberpicker.NumberPicker;

final class HourPickerChangeListener implements NumberPicker.OnValueChangeListener {
    HourPickerChangeListener(ScheduleDialogClickListener settingsHolder, NumberPicker numberPickerHour2) {
        owner = settingsHolder;
        hour2Picker = numberPickerHour2;
    }

    // A leading hour digit of 0 allows 1-9 for the second digit, otherwise 0-2
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // hour2Picker takes the same ranges the schedule pickers set when they open, so both paths
        // agree.
        if (newVal == 0) {
            hour2Picker.setMaxValue(9);
            hour2Picker.setMinValue(1);
        } else {
            hour2Picker.setMaxValue(2);
            hour2Picker.setMinValue(0);
        }
    }
    private NumberPicker hour2Picker;
    private ScheduleDialogClickListener owner;
}
