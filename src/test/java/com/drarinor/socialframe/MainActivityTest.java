/*
 * Drives the slideshow by touch and keys. Swipes move between three one-colour photos past an
 * unreadable file, and a tap opens both menus and pauses play. After idle time the menus hide and
 * play resumes, and Back steps out of the side panel, then the menus, then the app through its
 * exit dialog. Every gesture goes through dispatchTouchEvent and is followed by run(), so
 * animations and timers finish before the centre colour or any state is read.
 */
package com.drarinor.socialframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.drarinor.socialframe.menu.SideFrameMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MainActivityTest {
  @Test
  public void swipesShowTheNextAndPreviousPhotoATapShowsTheMenusWhichHideByThemselves() throws Exception {
    FrameLauncher.photo(FrameLauncher.cameraFolder(), "a.jpg", Color.RED);
    FrameLauncher.photo(FrameLauncher.cameraFolder(), "b.jpg", Color.GREEN);
    FrameLauncher.photo(FrameLauncher.cameraFolder(), "c.jpg", Color.BLUE);
    // A file that does not load, which swipes pass over.
    Files.write(new File(FrameLauncher.cameraFolder(), "ab.jpg").toPath(), "not a photo".getBytes());
    // The preference is set before start(), so it is already in place when the activity is
    // created.
    Utility.setPreference(RuntimeEnvironment.getApplication(), "pref_animation_order", "2");
    MainActivity activity = FrameLauncher.start();
    FrameLauncher.run(1500);
    assertEquals(Color.RED, FrameLauncher.centre(activity));

    // Going from x 900 to 300 is a leftward swipe: it shows the next photo, green, and pauses the
    // slideshow.
    touch(activity, 900, 300);
    FrameLauncher.run(1500);
    assertEquals(Color.GREEN, FrameLauncher.centre(activity));
    assertTrue(activity.mPhotoController.paused);
    // A rightward swipe from 300 to 900 goes back to the red photo.
    touch(activity, 300, 900);
    FrameLauncher.run(1500);
    assertEquals(Color.RED, FrameLauncher.centre(activity));

    // With no touch for 11 s, the menus have hidden by themselves and play has resumed.
    FrameLauncher.run(11000);
    assertFalse(activity.mSideMenu.isShowing());
    assertFalse(activity.mMenuPanel.isShowing());
    assertFalse(activity.mPhotoController.paused);

    // With x1 equal to x2 at the middle of the screen, the gesture is a tap, not a swipe.
    touch(activity, 640, 640);
    FrameLauncher.run(500);
    assertTrue(activity.mSideMenu.isShowing());
    assertTrue(activity.mMenuPanel.isShowing());
    assertTrue(activity.mPhotoController.paused);

    // A swipe on the side menu opens its panel; Back closes panel and menus, then asks before exiting.
    touch(activity, 1260, 900);
    FrameLauncher.run(500);
    assertEquals(1, SideFrameMenu.sideFrameState);
    back(activity);
    FrameLauncher.run(500);
    // One Back closes the panel and both menus together and resumes play; only the second Back
    // raises the exit dialog.
    assertEquals(0, SideFrameMenu.sideFrameState);
    assertFalse(activity.mSideMenu.isShowing());
    assertFalse(activity.mMenuPanel.isShowing());
    assertFalse(activity.mPhotoController.paused);
    back(activity);
    AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(activity.getString(R.string.dialog_exit), shadowOf(exit).getMessage().toString());
    // The positive button confirms the exit; the short run lets any work the click posted complete
    // before isFinishing is read.
    exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    FrameLauncher.run(100);
    assertTrue(activity.isFinishing());
  }

  private static void back(MainActivity activity) {
    // Both the down and the up event are sent, as a real key press makes them.
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
  }

  /** A finger put down at x1 and lifted at x2, 100 ms later (a tap where x1 == x2). */
  private static void touch(MainActivity activity, float x1, float x2) {
    // All three events share one down time, which ties them into a single gesture; y stays at 400,
    // the screen's middle row.
    long down = SystemClock.uptimeMillis();
    activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, 400, 0));
    // The move lies halfway between the two ends, at 50 ms: for 900 to 300, it is at x 600.
    activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, 400, 0));
    activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x2, 400, 0));
  }
}
