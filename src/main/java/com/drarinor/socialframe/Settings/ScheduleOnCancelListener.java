package com.drarinor.socialframe.Settings;

import android.view.View;

/**
 * Closes the on-time editor without saving; stored digits and hourText stay as they were.
 */
final class ScheduleOnCancelListener implements android.view.View.OnClickListener {
    ScheduleOnCancelListener(ScheduleOnPickerListener scheduleOnPickerListener) {
        owner = scheduleOnPickerListener;
    }

    public final void onClick(View view) {
        try {
            owner.editLayout.setVisibility(View.GONE);
            owner.displayLayout.setVisibility(View.VISIBLE);
            owner.hourCheck.setEnabled(true);
            owner.minuteCheck.setEnabled(true);
            // Labels come back enabled only where their checkbox is checked.
            if (owner.hourCheck.isChecked()) {
                owner.hourText.setEnabled(true);
            }
            if (owner.minuteCheck.isChecked()) {
                owner.minuteText.setEnabled(true);
            }
            owner.owner.fragment.animateLayoutHeight(owner.scheduleLayout, owner.owner.fragment.timePickerHeight);
            return;
        } catch (Exception e) {
        }
    }

    private ScheduleOnPickerListener owner;
}
