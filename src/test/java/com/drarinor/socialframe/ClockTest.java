/*
 * Robolectric tests of the clock settings and the charging schedule. zoneAt moves the default time
 * zone so that the current hour is a chosen one. The first test drives the settings rows for
 * 24-hour mode, size, colour and hiding. The second stores an off period across midnight and
 * checks that no wake lock is held.
 */
package com.drarinor.socialframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ClockTest {
  private final TimeZone zone = TimeZone.getDefault();

  @After
  public void restore() {
    // Puts back the zone and clears the static cached hour preference so later tests start fresh.
    TimeZone.setDefault(zone);
    ClockController.mPreferenceClockHour = null;
  }

  /** Sets a default zone where it is now the hour given. */
  private static void zoneAt(int hour) {
    // The offset is taken modulo 24, giving 0 to 23, and values above 14 become negative because
    // GMT offsets only reach +14; for hour 17 at 20:00 UTC, (17 − 20 + 24) % 24 = 21, which gives
    // "GMT-3".
    int offset = (hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
    TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 14 ? offset - 24 : offset)));
  }

  @Test
  public void theSettingsRowsHideResizeAndColourTheClockAndSwitchItTo24Hours() throws Exception {
    // Job 5. A zone where it is now five in the afternoon, so that 12 h and 24 h read differently.
    zoneAt(17);
    MainActivity main = FrameLauncher.start();
    FrameLauncher.run(2500);
    TextView hour = main.findViewById(R.id.clock_hour);
    // The 12-hour default shows 5 pm as "05".
    assertEquals("05\n", hour.getText().toString());
    View settings = main.mSettingsFragment.getView();

    settings.findViewById(R.id.ll_clock_12_24).performClick();
    // Dialog item 2 switches the clock to 24 hours.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
    FrameLauncher.run(2500);
    assertEquals("17\n", hour.getText().toString());

    settings.findViewById(R.id.ll_clock_size).performClick();
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    // Text size is in pixels, and at the mdpi qualifier one pixel equals one dp.
    assertEquals(46f, hour.getTextSize(), 0f);

    // The hour colour: the picker's top left corner is white, kept translucent.
    settings.findViewById(R.id.ll_clock_color).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.hourColorLL).performClick();
    AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
    // Lets the picker lay out before it is touched at its corner.
    FrameLauncher.run(500);
    picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri)
        .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    FrameLauncher.run(100);
    assertEquals(0x99FFFFFF, hour.getCurrentTextColor());
    assertEquals(0x99FFFFFF, ((TextView) main.findViewById(R.id.clock_week)).getCurrentTextColor());
    // The colour is stored as a long; the mask keeps its low 32 bits so that a sign-extended int
    // value matches the literal.
    assertEquals(0x99FFFFFFL, Utility.getLongPreferenceWithDefault(main, "pref_clock_color_hour", 0) & 0xFFFFFFFFL);

    settings.findViewById(R.id.ll_clock_show_hide).performClick();
    assertEquals(View.GONE, main.findViewById(R.id.id_clock_weather).getVisibility());
    // Hiding stores "2" in the clock display preference.
    assertEquals("2", Utility.getPreferenceWithDefault(main, "pref_clock_display", "1"));
  }

  @Test
  public void theScheduleLetsTheScreenSleepAfterMidnightInAnOffPeriodThatSpansIt() throws Exception {
    // Screen kept on while charging, the schedule off at 10:00 pm and on at 7:00 am; it is now two in the morning.
    zoneAt(2);
    Context app = RuntimeEnvironment.getApplication();
    Utility.setPreference(app, "pref_schedule_off", "1");
    Utility.setPreference(app, "pref_schedule_on", "1");
    String[] pickers = { "np_hour_1", "np_hour_2", "np_min_1", "np_min_2", "np_am_pm" };
    // Each array gives the hour's tens and units digits, then the minutes' tens and units digits,
    // then the am/pm flag: off is 1,0,0,0 with flag 1, which is 10:00 pm, and on is 0,7,0,0 with
    // flag 0, which is 7:00 am.
    long[] off = { 1, 0, 0, 0, 1 }, on = { 0, 7, 0, 0, 0 };
    for (int i = 0; i < pickers.length; i++) {
      // Keys ending in "false" hold the off time, and keys ending in "true" hold the on time.
      Utility.setLongPreference(app, pickers[i] + "false", off[i]);
      Utility.setLongPreference(app, pickers[i] + "true", on[i]);
    }
    FrameLauncher.start();
    FrameLauncher.run(2500);
    // At 2 am, inside the off period, no wake lock is taken.
    assertNull(MainActivity.mWLock);
  }
}
