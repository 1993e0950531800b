package com.drarinor.socialframe.Settings;

import net.simonvt.numberpicker.NumberPicker;

final class HourPickerChangeListener implements NumberPicker.OnValueChangeListener {
    HourPickerChangeListener(ScheduleDialogClickListener settingsHolder, NumberPicker numberPicker1) {
        owner = settingsHolder;
        picker1 = numberPicker1;
    }

    // A leading hour digit of 0 allows 1-9 for the second digit, otherwise 0-2
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // picker1 takes the same ranges the schedule pickers set when they open, so both paths
        // agree.
        if (newVal == 0) {
            picker1.setMaxValue(9);
            picker1.setMinValue(1);
        } else {
            picker1.setMaxValue(2);
            picker1.setMinValue(0);
        }
    }
    private NumberPicker picker1;
    private ScheduleDialogClickListener owner;
}
