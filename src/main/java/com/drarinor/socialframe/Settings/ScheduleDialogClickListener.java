/*
 * Builds and shows the on/off schedule dialog. On each click it inflates dialog_schedule and finds
 * the two time labels, their checkboxes, three layouts and five NumberPickers. It then wires
 * separate listeners for show, close, help, the on and off time labels, and each checkbox. Stored
 * preferences set the checkboxes and the two time labels, while the pickers get only their ranges
 * here. The on and off picker listeners receive every view plus the dialog, so they all work on
 * the same view instances.
 */
package com.drarinor.socialframe.Settings;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

import net.simonvt.numberpicker.NumberPicker;

final class ScheduleDialogClickListener implements View.OnClickListener {
    /**
     * Package-visible so the helper listeners built here, such as ScheduleDialogShowListener, can
     * reach SideFragmentSettings through their owner.
     */
    final SideFragmentSettings fragment;

    ScheduleDialogClickListener(SideFragmentSettings settings) {
        this.fragment = settings;
    }

    public final void onClick(View view) {
        // The background and no-title feature are set before setContentView, because Android
        // rejects requestWindowFeature once content has been added.
        final Dialog dialog = new Dialog(fragment.mainActivity, R.style.NumberPickerTheme);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_schedule);
        dialog.setCancelable(true);
        final TextView dialogOn = (TextView) dialog.findViewById(R.id.dialog_turn_on);
        final TextView dialogOff = (TextView) dialog.findViewById(R.id.dialog_turn_off);
        final CheckBox chOn = (CheckBox) dialog.findViewById(R.id.chTurnOn);
        final CheckBox chOff = (CheckBox) dialog.findViewById(R.id.chTurnOff);
        final LinearLayout layTimePicker = (LinearLayout) dialog.findViewById(R.id.layout_numberpicker);
        final LinearLayout layButtons = (LinearLayout) dialog.findViewById(R.id.layout_ok_cancel);
        final LinearLayout layClose = (LinearLayout) dialog.findViewById(R.id.layout_close);
        final NumberPicker numberpicker_hour_1 = (NumberPicker) dialog.findViewById(R.id.np_hour_1);
        final NumberPicker numberpicker_hour_2 = (NumberPicker) dialog.findViewById(R.id.np_hour_2);
        final NumberPicker numberpicker_min_1 = (NumberPicker) dialog.findViewById(R.id.np_min_1);
        final NumberPicker numberpicker_min_2 = (NumberPicker) dialog.findViewById(R.id.np_min_2);
        final NumberPicker numberpicker_am_pm = (NumberPicker) dialog.findViewById(R.id.np_ampm);
        // The show listener fires after layout, which is when the picker layout's height can be
        // read before that layout is hidden.
        dialog.setOnShowListener(new ScheduleDialogShowListener(this, layTimePicker));
        ((TextView) dialog.findViewById(R.id.dialog_close))
                .setOnClickListener(new DialogDismissClickListener(this, dialog));
        TextView dialogHelp = (TextView) dialog.findViewById(R.id.dialog_help);
        dialogHelp.setOnClickListener(new ScheduleHelpClickListener(this));
        dialogOn.setOnClickListener(new ScheduleOnPickerListener(this, layButtons, layClose, dialogOn, dialogOff, chOn, chOff, layTimePicker, numberpicker_hour_1, numberpicker_hour_2, numberpicker_min_1, numberpicker_min_2, numberpicker_am_pm, dialog));
        dialogOff.setOnClickListener(new ScheduleOffPickerListener(this, layButtons, layClose, dialogOn, dialogOff, chOn, chOff, layTimePicker, numberpicker_hour_1, numberpicker_hour_2, numberpicker_min_1, numberpicker_min_2, numberpicker_am_pm, dialog));

        {
            // Each checkbox is set before its change listener is attached, so restoring saved
            // values does not fire ScheduleOnCheckListener. A missing flag defaults to "0", which
            // leaves the time label disabled.
            boolean prefOn = Utility.getPreferenceWithDefault(this.fragment.mainActivity, "pref_schedule_on", "0").equals("1");
            chOn.setChecked(prefOn);
            dialogOn.setEnabled(prefOn);
            chOn.setOnCheckedChangeListener(new ScheduleOnCheckListener(this, dialogOn));
            boolean prefOff = Utility.getPreferenceWithDefault(this.fragment.mainActivity, "pref_schedule_off", "0").equals("1");
            chOff.setChecked(prefOff);
            dialogOff.setEnabled(prefOff);
            chOff.setOnCheckedChangeListener(new ScheduleOffCheckListener(this, dialogOff));
            // Keys ending in "true" hold the turn-on time as digits: hour tens, hour units, minute
            // tens, minute units, then am/pm (0 is am, anything else pm). The defaults 0, 7, 0, 0,
            // 0 render "7:00 am".
            long hour1Value = Utility.getLongPreferenceWithDefault(this.fragment.mainActivity, "np_hour_1true", 0);
            long hour2Value = Utility.getLongPreferenceWithDefault(this.fragment.mainActivity, "np_hour_2true", 7);
            long minute1Value = Utility.getLongPreferenceWithDefault(this.fragment.mainActivity, "np_min_1true", 0);
            long minute2Value = Utility.getLongPreferenceWithDefault(this.fragment.mainActivity, "np_min_2true", 0);
            long amPmValue = Utility.getLongPreferenceWithDefault(this.fragment.mainActivity, "np_am_pmtrue", 0);
            if (amPmValue == 0) {
                // A zero hour-tens digit is dropped. Otherwise the leading "" makes the digits
                // concatenate as text instead of adding, so 1 and 2 give "12", not 3.
                if (hour1Value == 0)
                    dialogOn.setText(hour2Value + ":" + minute1Value + minute2Value + " " + "am");
                else
                    dialogOn.setText("" + hour1Value + hour2Value + ":" + minute1Value + minute2Value + " " + "am");
            } else {
                if (hour1Value == 0) {
                    dialogOn.setText(hour2Value + ":" + minute1Value + minute2Value + " " + "pm");
                } else {
                    dialogOn.setText("" + hour1Value + hour2Value + ":" + minute1Value + minute2Value + " " + "pm");
                }
            }
        }
        {
            // Keys ending in "false" hold the turn-off time in the same layout. The defaults 1, 2,
            // 0, 0, 0 render "12:00 am".
            long hour1Value = Utility.getLongPreferenceWithDefault(this.fragment.mainActivity, "np_hour_1false", 1);
            long hour2Value = Utility.getLongPreferenceWithDefault(this.fragment.mainActivity, "np_hour_2false", 2);
            long minute1Value = Utility.getLongPreferenceWithDefault(this.fragment.mainActivity, "np_min_1false", 0);
            long minute2Value = Utility.getLongPreferenceWithDefault(this.fragment.mainActivity, "np_min_2false", 0);
            long amPmValue = Utility.getLongPreferenceWithDefault(this.fragment.mainActivity, "np_am_pmfalse", 0);
            if (amPmValue == 0) {
                if (hour1Value == 0) {
                    dialogOff.setText(hour2Value + ":" + minute1Value + minute2Value + " " + "am");
                } else {
                    dialogOff.setText("" + hour1Value + hour2Value + ":" + minute1Value + minute2Value + " " + "am");
                }
            } else {
                if (hour1Value == 0) {
                    dialogOff.setText(hour2Value + ":" + minute1Value + minute2Value + " " + "pm");
                } else {
                    dialogOff.setText("" + hour1Value + hour2Value + ":" + minute1Value + minute2Value + " " + "pm");
                }
            }
        }
        {
            // The OK/Cancel row starts hidden.
            layButtons.setVisibility(View.GONE);
            // The hour tens digit is limited to 0–1. hour_2 gets no range here and is instead
            // handed to the HourPickerChangeListener on hour_1.
            numberpicker_hour_1.setMaxValue(1);
            numberpicker_hour_1.setMinValue(0);
            numberpicker_hour_1.setFocusable(true);
            numberpicker_hour_1.setFocusableInTouchMode(true);
            numberpicker_hour_1.setOnValueChangedListener(new HourPickerChangeListener(this, numberpicker_hour_2));
            numberpicker_hour_2.setFocusable(true);
            numberpicker_hour_2.setFocusableInTouchMode(true);
            // Minute tens 0–5 and units 0–9 together cover 00 to 59.
            numberpicker_min_1.setMaxValue(5);
            numberpicker_min_1.setMinValue(0);
            numberpicker_min_1.setFocusable(true);
            numberpicker_min_1.setFocusableInTouchMode(true);
            numberpicker_min_2.setMaxValue(9);
            numberpicker_min_2.setMinValue(0);
            numberpicker_min_2.setFocusable(true);
            numberpicker_min_2.setFocusableInTouchMode(true);
            // The am/pm picker holds 0 or 1 and shows them as "am" and "pm", matching the 0/1
            // encoding of the stored preferences.
            numberpicker_am_pm.setMaxValue(1);
            numberpicker_am_pm.setMinValue(0);
            numberpicker_am_pm.setFocusable(true);
            numberpicker_am_pm.setFocusableInTouchMode(true);
            numberpicker_am_pm.setDisplayedValues(new String[]{"am", "pm"});
        }
        // Showing last means every listener and label is in place before onShow runs.
        dialog.show();
    }
}
