/*
 * Robolectric test of the brightness control from end to end. With write-settings denied, the side
 * menu's brightness item must send the user to the system permission screen. Once the right is
 * granted and the result returns, its popup's bar writes both the system setting and this window's
 * brightness. The auto switch then disables the bar and hands brightness back to the system.
 */
package com.drarinor.socialframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.os.Process;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class BrightnessCtrWindowTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void theMenusBrightnessItemAsksForTheRightThenItsBarSetsTheSystemAndWindowBrightness() throws Exception {
    MainActivity activity = FrameLauncher.start();
    // Denied first, so the item has to ask for the right instead of opening the window directly.
    writeSettings(AppOpsManager.MODE_ERRORED);
    activity.toggleSideMenu();
    TableLayout menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.custom_menu_table);
    // The sixth item: play, rotate, delete, share, info, brightness.
    ((TableRow) menu.getChildAt(5)).findViewById(R.id.custom_menu_item_icon).performClick();
    ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.intent.getAction());

    // The user allows it on the system's screen and comes back.
    writeSettings(AppOpsManager.MODE_ALLOWED);
    // Delivers the result the system screen would return; the brightness window opens only after
    // it.
    shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, null);
    PopupWindow window = shadowOf(app).getLatestPopupWindow();
    assertTrue(window.isShowing());
    SeekBar bar = window.getContentView().findViewById(R.id.brightness_seekbar);
    bar.setProgress(100);
    // Progress 100 is expected to store 110 in the system setting, and the window gets the same
    // level as a fraction of 255.
    assertEquals(110, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    assertEquals(110 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

    // Automatic brightness: the bar is off and the window follows the system again.
    window.getContentView().findViewById(R.id.brightness_auto).performClick();
    assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
        Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
    assertFalse(bar.isEnabled());
    // Compared exactly: the override is cleared rather than set to some level.
    assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, activity.getWindow().getAttributes().screenBrightness, 0);
  }

  /**
   * Sets the write-settings app op for this process's uid and package; the test uses ERRORED for
   * not granted and ALLOWED for granted.
   */
  private void writeSettings(int mode) {
    shadowOf(app.getSystemService(AppOpsManager.class))
        .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
  }
}
