/*
 * Puts the schedule panel back after the off-time editor was opened, reaching every view through
 * the off picker listener's package-visible fields.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;

/**
 * Closes the off-time editor without saving; stored digits and offTimeText stay as they were.
 */
final class ScheduleOffCancelListener implements android.view.View.OnClickListener {
    ScheduleOffCancelListener(ScheduleOffPickerListener scheduleOffPickerListener) {
        owner = scheduleOffPickerListener;
    }

    public final void onClick(View view) {
        try {
            owner.editLayout.setVisibility(View.GONE);
            owner.displayLayout.setVisibility(View.VISIBLE);
            owner.onCheck.setEnabled(true);
            owner.offCheck.setEnabled(true);
            // A time label is re-enabled only if its box is checked, matching what the check
            // listeners set; an unchecked label stays disabled from when the editor opened.
            if (owner.onCheck.isChecked()) {
                owner.onTimeText.setEnabled(true);
            }
            if (owner.offCheck.isChecked()) {
                owner.offTimeText.setEnabled(true);
            }
            // Animated with the same timePickerHeight that was used when the editor opened.
            owner.owner.fragment.animateLayoutHeight(owner.scheduleLayout, owner.owner.fragment.timePickerHeight);
            return;
        } catch (Exception e) {
        }
    }

    private ScheduleOffPickerListener owner;
}
