/*
 * Static helpers that turn stored settings choices, kept as numeric strings, into the text of
 * settings rows and, for some options, into live effects on the running activity: photo duration,
 * clock size and colours, wake lock and sync timers. Most helpers compare the string against a
 * fixed set of values and do nothing for any other value, so an unknown choice leaves the row
 * unchanged. The weather location pair shows the location preferences and builds the dialog whose
 * checkbox and OK listener write them back. A null value string throws on its equals call.
 */
package com.drarinor.socialframe.Settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.socialframe.ClockController;
import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

/**
 * Holds no state and every member is static, so callers use it without creating an instance.
 */
public final class SettingsLabels {

    /**
     * Maps choices "1" to "4" onto the animation type labels, from none through slow, normal and
     * fast pan-zoom. Any other value leaves the current text.
     */
    public static void setAnimationTypeLabel(TextView view, String value) {
        if (value.equals("1")) {
            view.setText(R.string.preference_photo_animation_type_none);
        } else if (value.equals("2")) {
            view.setText(R.string.preference_photo_animation_type_panzoom_slow);
        } else if (value.equals("3")) {
            view.setText(R.string.preference_photo_animation_type_panzoom);
        } else if (value.equals("4")) {
            view.setText(R.string.preference_photo_animation_type_panzoom_fast);
        }
    }

    /**
     * Maps choices "1" to "7" onto the transition labels. A value outside that range leaves the
     * current text.
     */
    public static void setTransitionLabel(TextView view, String value) {
        if (value.equals("1")) {
            view.setText(R.string.preference_photo_animation_transition_none);
        } else if (value.equals("2")) {
            view.setText(R.string.preference_photo_animation_transition_random);
        } else if (value.equals("3")) {
            view.setText(R.string.preference_photo_animation_transition_dissolve);
        } else if (value.equals("4")) {
            view.setText(R.string.preference_photo_animation_transition_wipe);
        } else if (value.equals("5")) {
            view.setText(R.string.preference_photo_animation_transition_push);
        } else if (value.equals("6")) {
            view.setText(R.string.preference_photo_animation_transition_rotate);
        } else if (value.equals("7")) {
            view.setText(R.string.preference_photo_animation_transition_open);
        }
    }

    // Durations are passed in seconds
    public static void setAnimationDuration(MainActivity activity, TextView view, String value) {
        // Each choice sets both the row text and the photo controller's duration, so the two
        // always match. For example, "12" shows the _2m label and passes 60 * 2 = 120 seconds, and
        // "20" passes 60 * 60 * 24 = 86400. A value outside "1" to "20" changes neither.
        if (value.equals("1")) {
            view.setText(R.string.preference_photo_animation_duration_3);
            activity.mPhotoController.setDuration(3);
        } else if (value.equals("2")) {
            view.setText(R.string.preference_photo_animation_duration_4);
            activity.mPhotoController.setDuration(4);
        } else if (value.equals("3")) {
            view.setText(R.string.preference_photo_animation_duration_5);
            activity.mPhotoController.setDuration(5);
        } else if (value.equals("4")) {
            view.setText(R.string.preference_photo_animation_duration_6);
            activity.mPhotoController.setDuration(6);
        } else if (value.equals("5")) {
            view.setText(R.string.preference_photo_animation_duration_7);
            activity.mPhotoController.setDuration(7);
        } else if (value.equals("6")) {
            view.setText(R.string.preference_photo_animation_duration_8);
            activity.mPhotoController.setDuration(8);
        } else if (value.equals("7")) {
            view.setText(R.string.preference_photo_animation_duration_9);
            activity.mPhotoController.setDuration(9);
        } else if (value.equals("8")) {
            view.setText(R.string.preference_photo_animation_duration_10);
            activity.mPhotoController.setDuration(10);
        } else if (value.equals("9")) {
            view.setText(R.string.preference_photo_animation_duration_20);
            activity.mPhotoController.setDuration(20);
        } else if (value.equals("10")) {
            view.setText(R.string.preference_photo_animation_duration_30);
            activity.mPhotoController.setDuration(30);
        } else if (value.equals("11")) {
            view.setText(R.string.preference_photo_animation_duration_1m);
            activity.mPhotoController.setDuration(60);
        } else if (value.equals("12")) {
            view.setText(R.string.preference_photo_animation_duration_2m);
            activity.mPhotoController.setDuration(60 * 2);
        } else if (value.equals("13")) {
            view.setText(R.string.preference_photo_animation_duration_5m);
            activity.mPhotoController.setDuration(60 * 5);
        } else if (value.equals("14")) {
            view.setText(R.string.preference_photo_animation_duration_10m);
            activity.mPhotoController.setDuration(60 * 10);
        } else if (value.equals("15")) {
            view.setText(R.string.preference_photo_animation_duration_30m);
            activity.mPhotoController.setDuration(60 * 30);
        } else if (value.equals("16")) {
            view.setText(R.string.preference_photo_animation_duration_1h);
            activity.mPhotoController.setDuration(60 * 60);
        } else if (value.equals("17")) {
            view.setText(R.string.preference_photo_animation_duration_2h);
            activity.mPhotoController.setDuration(60 * 60 * 2);
        } else if (value.equals("18")) {
            view.setText(R.string.preference_photo_animation_duration_6h);
            activity.mPhotoController.setDuration(60 * 60 * 6);
        } else if (value.equals("19")) {
            view.setText(R.string.preference_photo_animation_duration_12h);
            activity.mPhotoController.setDuration(60 * 60 * 12);
        } else if (value.equals("20")) {
            view.setText(R.string.preference_photo_animation_duration_24h);
            activity.mPhotoController.setDuration(60 * 60 * 24);
        }
    }

    /**
     * Maps choices "1" to "4" onto the photo order labels: random, name, date and folder date.
     */
    public static void setPhotoOrderLabel(TextView view, String value) {
        if (value.equals("1")) {
            view.setText(R.string.preference_photo_order_random);
        } else if (value.equals("2")) {
            view.setText(R.string.preference_photo_order_name);
        } else if (value.equals("3")) {
            view.setText(R.string.preference_photo_order_date);
        } else if (value.equals("4")) {
            view.setText(R.string.preference_photo_order_folderdate);
        }
    }

    /**
     * Only "1" (stretch) and "2" (fit) are recognised; any other value leaves the text as it was.
     */
    public static void setPhotoPositionLabel(TextView view, String value) {
        if (value.equals("1")) {
            view.setText(R.string.preference_photo_position_stretch);
        } else if (value.equals("2")) {
            view.setText(R.string.preference_photo_position_fit);
        }
    }

    /**
     * Accepts "1" to "8" and shows the photo counts from 10 up to 200.
     */
    public static void setSyncPhotoLabel(TextView view, String value) {
        if (value.equals("1")) {
            view.setText(R.string.preference_sync_photo_10);
        } else if (value.equals("2")) {
            view.setText(R.string.preference_sync_photo_20);
        } else if (value.equals("3")) {
            view.setText(R.string.preference_sync_photo_30);
        } else if (value.equals("4")) {
            view.setText(R.string.preference_sync_photo_50);
        } else if (value.equals("5")) {
            view.setText(R.string.preference_sync_photo_75);
        } else if (value.equals("6")) {
            view.setText(R.string.preference_sync_photo_100);
        } else if (value.equals("7")) {
            view.setText(R.string.preference_sync_photo_150);
        } else if (value.equals("8")) {
            view.setText(R.string.preference_sync_photo_200);
        }
    }


    /**
     * "1" shows the Celsius label and "2" the Fahrenheit label; other values change nothing.
     */
    public static void setWeatherUnitLabel(TextView view, String value) {
        if (value.equals("1")) {
            view.setText(R.string.preference_weather_unit_c);
        } else if (value.equals("2")) {
            view.setText(R.string.preference_weather_unit_f);
        }
    }


    /**
     * "1" shows the clock as on and "2" as off. Only the label is set here; the clock itself is
     * not touched.
     */
    public static void setClockDisplayLabel(TextView view, String value) {
        if (value.equals("1")) {
            view.setText(R.string.preference_clock_display_on);
        } else if (value.equals("2")) {
            view.setText(R.string.preference_clock_display_off);
        }
    }

    /**
     * Builds the location row text from the stored preferences, with no dialog involved.
     */
    public static void setWeatherLocationLabel(Activity activity, TextView view) {
        // A null view returns at once, so this can be called when the row is absent.
        if (view == null)
            return;
        // Only the value 1 counts as manual. The default 0, and anything else, takes the automatic
        // branch.
        long isLocationManual = Utility.getLongPreferenceWithDefault(activity, "is_location_manual", 0);
        if (isLocationManual == 1) {
            // In manual mode the stored display name is shown, or the generic manual text when
            // that name is empty.
            String label = Utility.getPreferenceWithDefault(activity, "pref_weather_location_visual", "");
            if (label == null || label.equals(""))
                view.setText(activity.getString(R.string.preference_weather_location_manual));
            else
                view.setText(label);
        } else {
            // In automatic mode, with no detected city name, the row asks the user to enter a
            // city.
            String label = Utility.getPreferenceWithDefault(activity, "gps_location_city_name", "");
            if (label == null || label.equals("")) {
                view.setText(activity.getString(R.string.weather_enter_city));
            } else {
                // The stored city name may contain "%20". For example, "San%20Jose" is shown as
                // the automatic label followed by " [San Jose]".
                label = label.replace("%20", " ");
                view.setText(activity.getResources().getString(R.string.preference_weather_location_auto) + " [" + label + "]");
            }
        }
    }


    /**
     * Always refreshes the label first. The dialog opens only when showDialog is true, so passing false
     * just brings the label up to date.
     */
    public static void showWeatherLocationDialog(final MainActivity activity, final TextView view, boolean showDialog) {
        setWeatherLocationLabel(activity, view);
        if (showDialog) {
            // The transparent window background lets the layout draw its own frame.
            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Holo_Dialog_MinWidth);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // The title feature has to be requested before setContentView, because Android rejects
            // window feature requests once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_location_setup);
            dialog.setCancelable(true);
            final CheckBox chk = (CheckBox) dialog.findViewById(R.id.ch_auto);
            final EditText location = (EditText) dialog.findViewById(R.id.location);

            // The checkbox means automatic location, so manual mode (flag 1) starts unchecked with
            // the field editable, and any other value starts checked with the field disabled.
            long isManual = Utility.getLongPreferenceWithDefault(activity, "is_location_manual", 0);
            if (isManual == 1) {
                chk.setChecked(false);
                location.setEnabled(true);
            } else {
                chk.setChecked(true);
                location.setEnabled(false);
            }
            // The listener is attached after the initial setChecked calls, so setting up the
            // dialog doesn't fire it; the field's enabled state was set directly above instead.
            chk.setOnCheckedChangeListener(new LocationToggleListener(location));

            // Pre-fills the last manually entered name and puts the cursor after its last
            // character, ready for editing.
            String loc = Utility.getPreferenceWithDefault(activity, "pref_weather_location_actual", "");
            if (loc != null && !loc.equals("")) {
                location.setText(loc);
                location.setSelection(loc.length());
            }


            TextView okButton = (TextView) dialog.findViewById(R.id.dialog_ok);
            // OK gets the checkbox, field, dialog and row label, so it can write the preferences
            // and either search or switch to automatic mode.
            okButton.setOnClickListener(new LocationDialogOkListener(chk, activity, view, dialog, location));


            TextView cancelButton = (TextView) dialog.findViewById(R.id.dialog_close);
            // Cancel only closes the dialog and writes no preference.
            cancelButton.setOnClickListener(new DialogDismissListener2(dialog));

            dialog.show();
        }
    }


    /**
     * Maps "1" to "3" onto the small, medium and large clock size labels.
     */
    public static void setClockSizeLabel(TextView view, String value) {
        if (value.equals("1")) {
            view.setText(R.string.preference_clock_size_small);
        } else if (value.equals("2")) {
            view.setText(R.string.preference_clock_size_medium);
        } else if (value.equals("3")) {
            view.setText(R.string.preference_clock_size_large);
        }
    }

    /**
     * Passes the choice on as clock size 1, 2 or 3. The controller is fetched before the check, so
     * the service holder is consulted even for an unrecognised value, which then causes no size
     * change.
     */
    public static void setClockSize(MainActivity activity, String value) {
        ClockController clockController = activity.getServiceHolder().getClockController();
        if (value.equals("1")) {
            clockController.applyClockSize(1);
        } else if (value.equals("2")) {
            clockController.applyClockSize(2);
        } else if (value.equals("3")) {
            clockController.applyClockSize(3);
        }
    }

    public static void setClockHourColor(MainActivity activity, String value) {
        ClockController clockController = activity.getServiceHolder().getClockController();
        // Integer.valueOf parses the stored decimal string, so a non-numeric value throws
        // NumberFormatException to the caller.
        clockController.setHourAndWeekColor(Integer.valueOf(value));
    }

    /**
     * Uses the same parsing as setClockHourColor but applies the result to the minute and
     * temperature colour.
     */
    public static void setClockMinuteColor(MainActivity activity, String value) {
        ClockController clockController = activity.getServiceHolder().getClockController();
        clockController.setMinuteAndTempColor(Integer.valueOf(value));
    }

    /**
     * Maps "1" to "3" onto the auto, 12-hour and 24-hour clock labels.
     */
    public static void setClockHourTypeLabel(TextView view, String value) {
        if (value.equals("1")) {
            view.setText(R.string.preference_clock_hourtype_auto);
        } else if (value.equals("2")) {
            view.setText(R.string.preference_clock_hourtype_12);
        } else if (value.equals("3")) {
            view.setText(R.string.preference_clock_hourtype_24);
        }
    }

    /**
     * Sets the power-connected label and the three pose images together. "1" shows all poses
     * enabled, "2" disables face-down, and "3" disables face-down and face-up; the rotate image
     * stays enabled in every recognised case.
     */
    public static void setPowerConnectedOption(TextView view, ImageView facedown, ImageView faceup, ImageView zrotate, String value) {
        if (value.equals("1")) {
            view.setText(R.string.preference_title_power_connected_option_1);
            facedown.setImageResource(R.drawable.facedown);
            faceup.setImageResource(R.drawable.faceup);
            zrotate.setImageResource(R.drawable.face_angle);
        } else if (value.equals("2")) {
            view.setText(R.string.preference_title_power_connected_option_2);
            facedown.setImageResource(R.drawable.facedown_disable);
            faceup.setImageResource(R.drawable.faceup);
            zrotate.setImageResource(R.drawable.face_angle);
        } else if (value.equals("3")) {
            view.setText(R.string.preference_title_power_connected_option_3);
            facedown.setImageResource(R.drawable.facedown_disable);
            faceup.setImageResource(R.drawable.faceup_disable);
            zrotate.setImageResource(R.drawable.face_angle);
        }
    }


    /**
     * Uses the same image mapping as setPowerConnectedOption but leaves the label alone, for
     * refreshing only the images.
     */
    public static void setFaceImages(ImageView facedown, ImageView faceup, ImageView zrotate, String value) {
        if (value.equals("1")) {
            facedown.setImageResource(R.drawable.facedown);
            faceup.setImageResource(R.drawable.faceup);
            zrotate.setImageResource(R.drawable.face_angle);
        } else if (value.equals("2")) {
            facedown.setImageResource(R.drawable.facedown_disable);
            faceup.setImageResource(R.drawable.faceup);
            zrotate.setImageResource(R.drawable.face_angle);
        } else if (value.equals("3")) {
            facedown.setImageResource(R.drawable.facedown_disable);
            faceup.setImageResource(R.drawable.faceup_disable);
            zrotate.setImageResource(R.drawable.face_angle);
        }
    }

    /**
     * "1" always acquires the wake lock. "2" keeps it only while the device is on AC or USB power
     * and releases it otherwise. Any other value sets no label and leaves the wake lock as it is.
     */
    public static void setSleepOptionLabel(MainActivity activity, TextView view, String value) {
        if (value.equals("1")) {
            view.setText(R.string.preference_title_sleep_option_1);
            MainActivity.acquireWakeLock(activity);
        } else if (value.equals("2")) {
            view.setText(R.string.preference_title_sleep_option_2);
            if (isDevicePowered(activity))
                MainActivity.acquireWakeLock(activity);
            else
                MainActivity.releaseWakeLock(activity);
        }
    }

    /**
     * Turns an interval choice into milliseconds. "1" gives 0, and "5" gives 5 * 60 * 1000 =
     * 300000. Choices "2" to "18" are multiplied as int, and the largest, 336 * 3600000 =
     * 1209600000, still fits. "19" needs 720L because 720 * 3600000 = 2592000000 would exceed the
     * int range.
     */
    public static long parseIntervalMillis(String value) {
        long millis = 0;
        if (value.equals("1")) {
            millis = 0;
        } else if (value.equals("2")) {
            millis = 1 * 60 * 1000;
        } else if (value.equals("3")) {
            millis = 2 * 60 * 1000;
        } else if (value.equals("4")) {
            millis = 3 * 60 * 1000;
        } else if (value.equals("5")) {
            millis = 5 * 60 * 1000;
        } else if (value.equals("6")) {
            millis = 10 * 60 * 1000;
        } else if (value.equals("7")) {
            millis = 30 * 60 * 1000;
        } else if (value.equals("8")) {
            millis = 60 * 60 * 1000;
        } else if (value.equals("9")) {
            millis = 2 * 60 * 60 * 1000;
        } else if (value.equals("10")) {
            millis = 3 * 60 * 60 * 1000;
        } else if (value.equals("11")) {
            millis = 6 * 60 * 60 * 1000;
        } else if (value.equals("12")) {
            millis = 9 * 60 * 60 * 1000;
        } else if (value.equals("13")) {
            millis = 12 * 60 * 60 * 1000;
        } else if (value.equals("14")) {
            millis = 24 * 60 * 60 * 1000;
        } else if (value.equals("15")) {
            millis = 48 * 60 * 60 * 1000;
        } else if (value.equals("16")) {
            millis = 72 * 60 * 60 * 1000;
        } else if (value.equals("17")) {
            millis = 168 * 60 * 60 * 1000;
        } else if (value.equals("18")) {
            millis = 336 * 60 * 60 * 1000;
        } else if (value.equals("19")) {
            // Any value not listed, such as "0" or "20", falls through to 3600000.
            millis = 720L * 60 * 60 * 1000;
        } else {
            // Default is 1 hour
            millis = 60L * 60L * 1000L;
        }
        return millis;
    }

    /**
     * The label is updated even when activity is null; with an activity, both the Facebook and the
     * 500px photo timers are rescheduled so they pick up the new cycle.
     */
    public static void setFbSyncCycleAndRefresh(MainActivity activity, TextView view, String value) {
        setFbSyncCycleLabel(view, value);
        if (activity != null) {
            activity.scheduleFacebookPhotoTimer();
            activity.scheduleFiveHundredPxTimer();
        }
    }


    /**
     * Uses the same cycle labels as the photo sync and then reschedules only the social media
     * timer; a null activity skips the rescheduling.
     */
    public static void setContentSyncCycleAndUpdate(MainActivity activity, TextView view, String value) {
        setFbSyncCycleLabel(view, value);
        if (activity != null)
            activity.scheduleSocialMediaTimer();
    }


    /**
     * The labels are shifted by one, so "1" shows cycle_0 and "19" shows cycle_18. Values run over
     * the same "1" to "19" range that parseIntervalMillis accepts.
     */
    private static void setFbSyncCycleLabel(TextView view, String value) {
        if (value.equals("1")) {
            view.setText(R.string.preference_fb_sync_cycle_0);
        } else if (value.equals("2")) {
            view.setText(R.string.preference_fb_sync_cycle_1);
        } else if (value.equals("3")) {
            view.setText(R.string.preference_fb_sync_cycle_2);
        } else if (value.equals("4")) {
            view.setText(R.string.preference_fb_sync_cycle_3);
        } else if (value.equals("5")) {
            view.setText(R.string.preference_fb_sync_cycle_4);
        } else if (value.equals("6")) {
            view.setText(R.string.preference_fb_sync_cycle_5);
        } else if (value.equals("7")) {
            view.setText(R.string.preference_fb_sync_cycle_6);
        } else if (value.equals("8")) {
            view.setText(R.string.preference_fb_sync_cycle_7);
        } else if (value.equals("9")) {
            view.setText(R.string.preference_fb_sync_cycle_8);
        } else if (value.equals("10")) {
            view.setText(R.string.preference_fb_sync_cycle_9);
        } else if (value.equals("11")) {
            view.setText(R.string.preference_fb_sync_cycle_10);
        } else if (value.equals("12")) {
            view.setText(R.string.preference_fb_sync_cycle_11);
        } else if (value.equals("13")) {
            view.setText(R.string.preference_fb_sync_cycle_12);
        } else if (value.equals("14")) {
            view.setText(R.string.preference_fb_sync_cycle_13);
        } else if (value.equals("15")) {
            view.setText(R.string.preference_fb_sync_cycle_14);
        } else if (value.equals("16")) {
            view.setText(R.string.preference_fb_sync_cycle_15);
        } else if (value.equals("17")) {
            view.setText(R.string.preference_fb_sync_cycle_16);
        } else if (value.equals("18")) {
            view.setText(R.string.preference_fb_sync_cycle_17);
        } else if (value.equals("19")) {
            view.setText(R.string.preference_fb_sync_cycle_18);
        }
    }

    private static boolean isDevicePowered(Context context) {
        // Are we plugged into AC or USB power?
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver for the sticky battery broadcast returns the last battery
        // intent without leaving a receiver registered.
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        // If the extra is missing, the result is -1, which matches neither plug type and gives
        // false.
        int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // Only AC and USB count as powered; any other plug value returns false.
        return plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB;
    }

    /**
     * Uses the same strings as setSyncPhotoLabel but accepts only "1" to "6"; "7" and "8" leave
     * the text unchanged here.
     */
    public static void setSyncPhotoCountLabel(TextView view, String value) {
        if (value.equals("1")) {
            view.setText(R.string.preference_sync_photo_10);
        } else if (value.equals("2")) {
            view.setText(R.string.preference_sync_photo_20);
        } else if (value.equals("3")) {
            view.setText(R.string.preference_sync_photo_30);
        } else if (value.equals("4")) {
            view.setText(R.string.preference_sync_photo_50);
        } else if (value.equals("5")) {
            view.setText(R.string.preference_sync_photo_75);
        } else if (value.equals("6")) {
            view.setText(R.string.preference_sync_photo_100);
        }
    }

    /**
     * Maps choices "1" to "7" onto the latest-photo filter duration labels; other values leave the
     * text.
     */
    public static void setLatestDurationLabel(TextView view, String value) {
        if (value.equals("1")) {
            view.setText(R.string.preference_photo_filter_latest_duration_1);
        } else if (value.equals("2")) {
            view.setText(R.string.preference_photo_filter_latest_duration_2);
        } else if (value.equals("3")) {
            view.setText(R.string.preference_photo_filter_latest_duration_3);
        } else if (value.equals("4")) {
            view.setText(R.string.preference_photo_filter_latest_duration_4);
        } else if (value.equals("5")) {
            view.setText(R.string.preference_photo_filter_latest_duration_5);
        } else if (value.equals("6")) {
            view.setText(R.string.preference_photo_filter_latest_duration_6);
        } else if (value.equals("7")) {
            view.setText(R.string.preference_photo_filter_latest_duration_7);
        }
    }
}
