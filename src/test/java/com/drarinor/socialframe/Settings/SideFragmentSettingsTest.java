/*
 * Drives the settings side panel of MainActivity under Robolectric on a 1280x800 landscape screen,
 * and checks that each row stores its preference, updates its summary and applies the choice to
 * the running frame. Every test calls open() first. open() starts the frame through FrameLauncher,
 * opens the settings item of the side menu and sets the activity field that all the helpers read.
 * pick() taps an option row and chooses from the AlertDialog that the row shows. pref(), text()
 * and keptOn() then read back the stored preference, a row's summary and the window's
 * keep-screen-on flag.
 */
package com.drarinor.socialframe.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.drarinor.socialframe.BroadcastReceiver.PowerActivity;
import com.drarinor.socialframe.FrameLauncher;
import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.TransitionAnimations;
import com.drarinor.socialframe.Utility;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SideFragmentSettingsTest {
  /**
   * Set by open() at the start of every test; the helpers below dereference it, so calling them
   * before open() throws a NullPointerException.
   */
  private MainActivity activity;

  @Test
  public void categoriesFoldAndAPickedOptionIsStoredShownAndTaken() throws Exception {
    open();
    // The Power category starts folded after open(); tapping its header makes it visible. The test
    // then waits up to 5 s for a layout pass to give the section a real height.
    View power = activity.findViewById(R.id.ll_power_category);
    activity.findViewById(R.id.tv_power_category).performClick();
    assertEquals(View.VISIBLE, power.getVisibility());
    assertTrue(FrameLauncher.runUntil(() -> power.getHeight() > 0, 5000));

    // The fourth item of the transition list (index 3) is stored as "4". The summary switches to
    // the wipe label and the photo controller takes type 4 at once, with no restart.
    pick(R.id.ll_photo_transition_anim, 3);
    assertEquals("4", pref("pref_animation_transition"));
    assertEquals(activity.getString(R.string.preference_photo_animation_transition_wipe), text(R.id.tv_photo_transition_anim));
    assertEquals(4, activity.mPhotoController.transitionType);
    // Item 0 of the duration list is the 3-second choice. TransitionAnimations.DURATION becomes
    // the display time plus the transition time, that is 3000 + DURATION_TRANSITION milliseconds.
    pick(R.id.ll_photo_duration, 0);
    assertEquals(activity.getString(R.string.preference_photo_animation_duration_3), text(R.id.tv_photo_duration));
    assertEquals(3000 + TransitionAnimations.DURATION_TRANSITION, TransitionAnimations.DURATION);
  }

  @Test
  public void powerRowsStoreTheirChoiceAndScheduleTheStart() throws Exception {
    open();
    activity.findViewById(R.id.ll_power_schedule).performClick();
    Dialog schedule = ShadowDialog.getLatestDialog();
    // Checking chTurnOn turns the scheduled start on; dialog_turn_on then opens the time pickers
    // that the loop below fills.
    schedule.findViewById(R.id.chTurnOn).performClick();
    schedule.findViewById(R.id.dialog_turn_on).performClick();
    // Hour tens 0 and hour ones 9 give 9, minute tens 3 and minute ones 0 give 30, and the last
    // picker at 1 selects pm. Together they give 21:30, the time the alarm check below expects.
    int[] digits = {0, 9, 3, 0, 1}; // 9:30 pm
    int[] pickers = {R.id.np_hour_1, R.id.np_hour_2, R.id.np_min_1, R.id.np_min_2, R.id.np_ampm};
    for (int i = 0; i < digits.length; i++) {
      ((NumberPicker) schedule.findViewById(pickers[i])).setValue(digits[i]);
    }
    schedule.findViewById(R.id.dialog_ok).performClick();
    assertEquals("1", pref("pref_schedule_on"));
    assertEquals("9:30 pm", ((TextView) schedule.findViewById(R.id.dialog_turn_on)).getText().toString());
    // The minute tens digit from the pickers, 3, is kept as a long under this key.
    assertEquals(3, Utility.getLongPreferenceWithDefault(activity, "np_min_1true", 0));
    ShadowAlarmManager alarmManager = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    List<ScheduledAlarm> alarms = alarmManager.getScheduledAlarms();
    // Both alarms fire PowerActivity with type 1. The first alarm's trigger time, read back in
    // local time, must be 21 * 60 + 30 = 1290 minutes after midnight.
    assertEquals(2, alarms.size());
    Calendar at = Calendar.getInstance();
    for (ScheduledAlarm alarm : alarms) {
      Intent intent = shadowOf(alarm.operation).getSavedIntent();
      assertEquals(PowerActivity.class.getName(), intent.getComponent().getClassName());
      assertEquals(1, intent.getIntExtra("type", 0));
    }
    at.setTimeInMillis(alarms.get(0).getTriggerAtMs());
    assertEquals(21 * 60 + 30, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
    // Switched off, the start is no longer scheduled.
    schedule.findViewById(R.id.chTurnOn).performClick();
    assertEquals("0", pref("pref_schedule_on"));
    assertEquals(0, alarmManager.getScheduledAlarms().size());

    // Auto launch starts out on. One tap stores "0" and disables its dependent option row.
    activity.findViewById(R.id.ll_power_auto_launch).performClick();
    assertEquals("0", pref("pref_power_connected"));
    assertFalse(activity.findViewById(R.id.ll_power_auto_launch_option).isEnabled());
    // The first tap stores "0"; after the second tap the activity's keyguard lock reports that it
    // is disabled.
    activity.findViewById(R.id.ll_power_lock_screen).performClick();
    assertEquals("0", pref("pref_lock_screen"));
    activity.findViewById(R.id.ll_power_lock_screen).performClick();
    assertFalse(shadowOf(activity.mKeyguardLock).isEnabled());
    // Unplugged, "while charging" lets the screen sleep and "always" keeps it on.
    activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
    pick(R.id.ll_power_auto_sleep, 1);
    assertFalse(keptOn());
    pick(R.id.ll_power_auto_sleep, 0);
    assertEquals(activity.getString(R.string.preference_title_sleep_option_1), text(R.id.tv_power_auto_sleep));
    // Choosing "always" both sets the keep-screen-on window flag and holds the latest wake lock.
    assertTrue(keptOn() && ShadowPowerManager.getLatestWakeLock().isHeld());
  }

  @Test
  public void generalRowsOpenTheStoreTheMailAndTheFaqAndTheClockColourIsPicked() throws Exception {
    open();
    activity.findViewById(R.id.ll_general_rate).performClick();
    Intent market = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, market.getAction());
    // Tapping the rate row starts an ACTION_VIEW intent for the store page of this package.
    assertEquals("market://details?id=com.drarinor.socialframe", market.getDataString());
    activity.findViewById(R.id.ll_general_email).performClick();
    // The mail row starts a chooser, so the actual send intent is read from the chooser's
    // EXTRA_INTENT.
    Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    assertEquals("info@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" HD"));
    activity.findViewById(R.id.ll_general_faq).performClick();
    Dialog faq = ShadowDialog.getLatestDialog();
    assertTrue(faq.isShowing());
    faq.findViewById(R.id.dialog_close).performClick();
    assertFalse(faq.isShowing());

    // The picker starts from the stored colour; its OK stores and shows it translucent.
    Utility.setLongPreference(activity, "pref_clock_color_hour", 0xFFFF0000L);
    activity.findViewById(R.id.ll_clock_color).performClick();
    Dialog colours = ShadowDialog.getLatestDialog();
    colours.findViewById(R.id.hourColorLL).performClick();
    // The hour row opens a colour picker AlertDialog whose positive button confirms;
    // FrameLauncher.run(100) lets the posted updates run.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    FrameLauncher.run(100);
    // The opaque red 0xFFFF0000 comes back with its alpha byte set to 0x99 and the red kept. The
    // long is cast to int because the literal 0x99FF0000 is a negative int.
    assertEquals(0x99FF0000, (int) Utility.getLongPreferenceWithDefault(activity, "pref_clock_color_hour", 0));
    assertEquals(0x99FF0000, ((ColorDrawable) colours.findViewById(R.id.clockHourColor).getBackground()).getColor());
    assertEquals(0x99FF0000, ((TextView) activity.findViewById(R.id.clock_hour)).getCurrentTextColor());
  }

  /** Opens the panel with the side menu's settings item; the first visit folds every category but Photo. */
  private void open() throws Exception {
    activity = FrameLauncher.start();
    activity.toggleSideMenu();
    activity.findViewById(R.id.custom_menu_item_settings).performClick();
    // Waits up to 10 s because the categories fold only after the panel has loaded. Power turning
    // GONE marks that the fold is done.
    assertTrue(FrameLauncher.runUntil(() -> activity.findViewById(R.id.ll_power_category).getVisibility() == View.GONE, 10000));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.side_fragment_settings).getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_photo_category).getVisibility());
  }

  /** Taps an option row and picks the item at the given place of its list. */
  private void pick(int row, int item) {
    activity.findViewById(row).performClick();
    AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
    shadowOf(picker).clickOnItem(item);
    // A list AlertDialog closes on its own once an item is clicked; a picker still showing means
    // the click did not register.
    assertFalse(picker.isShowing());
  }

  private boolean keptOn() {
    // Reads the window flag, not the wake lock; the "always" case checks both.
    return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
  }

  private String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private String pref(String key) {
    // The null default makes an unset key read as null, so a stored "0" and a missing key are told
    // apart.
    return Utility.getPreferenceWithDefault(activity, key, null);
  }
}
