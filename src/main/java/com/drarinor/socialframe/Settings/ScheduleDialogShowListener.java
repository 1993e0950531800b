package com.drarinor.socialframe.Settings;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

final class ScheduleDialogShowListener implements DialogInterface.OnShowListener {
    private LinearLayout layout;
    private ScheduleDialogClickListener owner;

    ScheduleDialogShowListener(ScheduleDialogClickListener owner, LinearLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    /**
     * Stores the picker layout's height in fragment.timePickerHeight once it has been laid out, then
     * hides it.
     */
    public final void onShow(DialogInterface dialogInterface) {
        owner.fragment.timePickerHeight = layout.getHeight();
        layout.setVisibility(View.GONE);
    }
}
