/*
 * Checks how often the app reports its settings to Firebase Analytics as user properties, counted
 * from the log lines written under that tag. The preference pref_general_ga holds the time of the
 * last send. Both the start of MainActivity and a VersionCheckTimerTask run compare that time with
 * now and send only when at least a week has passed, then store the new time.
 */
package com.drarinor.socialframe;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class VersionCheckTimerTaskTest {
  private static final long DAY = 24 * 3600 * 1000L;
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void sendsTheSettingsToAnalyticsAtMostOnceAWeek() throws Exception {
    // With the update check off, the start sends them once the last send is a week old.
    Utility.setPreference(app, "pref_general_newupdate", "0");
    // The last send is 8 days old, so the start must send; position "1" is reported as
    // "stretched".
    Utility.setLongPreference(app, "pref_general_ga", System.currentTimeMillis() - 8 * DAY);
    Utility.setPreference(app, "pref_photo_position", "1");
    MainActivity activity = FrameLauncher.start();
    assertEquals(1, sent("PHOTO_POSITION=stretched"));
    // The stored time of the last send becomes now, allowing 1 s for the time the start takes.
    assertEquals(System.currentTimeMillis(), Utility.getLongPreferenceWithDefault(app, "pref_general_ga", 0), 1000);

    // With it on, the daily task sends them too, but not again within the week.
    Utility.setPreference(app, "pref_general_newupdate", "1");
    VersionCheckTimerTask daily = new VersionCheckTimerTask(activity);
    daily.run();
    // The send at start was moments ago, so the daily task sends nothing and the count stays 1.
    assertEquals(1, sent("PHOTO_POSITION="));
    // Exactly 7 days counts as due, so the next run sends and the count reaches 2.
    Utility.setLongPreference(app, "pref_general_ga", System.currentTimeMillis() - 7 * DAY);
    daily.run();
    assertEquals(2, sent("PHOTO_POSITION=stretched"));
  }

  /** How often the analytics stand-in was given the user property. */
  private static long sent(String property) {
    // Counts all logged messages under the tag that contain the property, across the whole test.
    return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(log -> log.msg.contains(property)).count();
  }
}
