/*
 * Checks the photo slideshow of MainActivity under Robolectric. It places JPEG files in the camera
 * folder through FrameLauncher, sets the order, recency and layout preferences, then starts the
 * frame and samples screen pixels or the photo controller's path list. reorder() stores an order
 * code, resets the photo index and restarts the slideshow, then returns the resulting file names.
 * The other tests advance the main looper with FrameLauncher.run by one display interval plus 3 s
 * so that each transition finishes before a pixel is read.
 */
package com.drarinor.socialframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Color;
import android.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SlideshowTest {
  /**
   * The application context lets preferences be set before any activity exists, so the first start
   * already reads them.
   */
  private final Context app = RuntimeEnvironment.getApplication();

  @Test
  public void showsTheFirstPhotoThenTheNextAfterOneInterval() throws Exception {
    File a = FrameLauncher.photo(FrameLauncher.cameraFolder(), "a.jpg", Color.RED);
    File b = FrameLauncher.photo(FrameLauncher.cameraFolder(), "b.jpg", Color.GREEN);
    // Order by name, so that a.jpg comes first after 0.jpg, which is no photo and is passed over.
    File broken = new File(FrameLauncher.cameraFolder(), "0.jpg");
    try (FileOutputStream out = new FileOutputStream(broken)) {
      out.write("not a photo".getBytes());
    }
    // Order code "2" sorts by folder and then by file name.
    Utility.setPreference(app, "pref_animation_order", "2");
    MainActivity activity = FrameLauncher.start();
    // 1.5 s gives the first photo time to decode and fade in before the centre pixel is read.
    FrameLauncher.run(1500);
    assertEquals(Color.RED, FrameLauncher.centre(activity));
    FrameLauncher.run(activity.mPhotoController.durationSeconds * 1000L + 3000);
    assertEquals(Color.GREEN, FrameLauncher.centre(activity));

    // The photos removed from the storage, the reload at the end of the list finds none and the logo shows.
    a.delete();
    b.delete();
    broken.delete();
    // At the end of the list the slideshow reloads from storage. With every file gone the
    // controller keeps no current path.
    FrameLauncher.run(activity.mPhotoController.durationSeconds * 1000L + 3000);
    assertNull(activity.mPhotoController.getCurrentPath());
  }

  @Test
  public void ordersByNameDateOrFolderAndKeepsOnlyRecentPhotosWhenAsked() throws Exception {
    // p1 to p8 in the camera folder, 12 hours to 200 days old; t, an hour old, in a folder chosen in the file manager.
    long day = 24 * 3600 * 1000L;
    long now = System.currentTimeMillis();
    // File ages in days: 0.5 is 12 hours and 200 is the oldest.
    double[] ages = { 0.5, 2, 5, 10, 20, 60, 120, 200 };
    for (int i = 0; i < ages.length; i++) {
      File p = FrameLauncher.photo(FrameLauncher.cameraFolder(), "p" + (i + 1) + ".jpg", Color.RED);
      // p1 and p8 were taken 300 and 250 days ago, whatever their file times: the date orders go by that.
      if (i == 0 || i == 7) {
        ExifInterface exif = new ExifInterface(p.getPath());
        exif.setAttribute(ExifInterface.TAG_DATETIME, new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").format(new Date(now - (i == 0 ? 300 : 250) * day)));
        exif.saveAttributes();
      }
      // The modification time is set after saveAttributes(), because rewriting the EXIF data
      // rewrites the file and would reset its time to now.
      p.setLastModified(now - (long) (ages[i] * day));
    }
    File beach = new File(FrameLauncher.cameraFolder().getParentFile(), "Beach");
    beach.mkdirs();
    File t = new File(beach, "t.jpg");
    // The photo is written in the camera folder and then moved into Beach, so it lives only in the
    // chosen folder.
    FrameLauncher.photo(FrameLauncher.cameraFolder(), "t.jpg", Color.RED).renameTo(t);
    t.setLastModified(now - day / 24);
    MainActivity activity = FrameLauncher.start();
    FrameLauncher.choose(activity, beach);

    // DCIM/Beach sorts before DCIM/Camera.
    assertEquals("[t, p1, p2, p3, p4, p5, p6, p7, p8]", reorder(activity, "2"));
    // Code "3" sorts oldest first by the date taken. p1 (300 days) and p8 (250 days) go by their
    // EXIF dates, the rest by file time, and t, an hour old, comes last.
    assertEquals("[p1, p8, p7, p6, p5, p4, p3, p2, t]", reorder(activity, "3"));
    // Code "4" groups by folder, Beach before Camera, and sorts oldest first within each folder.
    assertEquals("[t, p1, p8, p7, p6, p5, p4, p3, p2]", reorder(activity, "4"));
    // Code "1" shuffles. The test only checks that the result differs from name order and still
    // holds all 9 photos.
    String shuffled = reorder(activity, "1");
    assertNotEquals("[t, p1, p2, p3, p4, p5, p6, p7, p8]", shuffled);
    assertEquals(9, shuffled.split(",").length);

    // Codes 1 to 7 keep what changed within 1, 3, 7, 14, 31, 92 and 185 days.
    Utility.setPreference(app, "pref_photo_all_new", "1");
    for (int code = 1; code <= 7; code++) {
      Utility.setPreference(app, "pref_photo_all_new_duration", "" + code);
      // The recency filter goes by file time, not EXIF. For example, code 3 keeps 7 days: t, p1,
      // p2 and p3 (5 days) make 4 = code + 1. At code 7 only p8 at 200 days drops out.
      assertEquals("code " + code, code + 1, reorder(activity, "2").split(",").length);
    }
  }

  /** Sets the order as the settings picker does and returns the photo names in the order they will show. */
  private String reorder(MainActivity activity, String order) throws Exception {
    Utility.setPreference(app, "pref_animation_order", order);
    // The index is reset before the restart so that the new list is built from its first photo.
    // 500 ms lets the reload finish.
    activity.resetPhotoIndex();
    activity.restartSlideshow();
    FrameLauncher.run(500);
    List<String> names = new ArrayList<>();
    // The loop runs over a copy so that the controller can replace its list meanwhile without
    // breaking the iteration.
    for (String path : new ArrayList<>(activity.mPhotoController.photoPaths)) {
      names.add(new File(path).getName().replace(".jpg", ""));
    }
    return names.toString();
  }

  @Test
  public void fitsOrCropsThePhotoAndSplitsTheScreenBesideTheOpenPanel() throws Exception {
    FrameLauncher.photo(FrameLauncher.cameraFolder(), "a.jpg", Color.RED);
    // No pan and zoom, so that the photo's edges stay where the scale type puts them.
    Utility.setPreference(app, "pref_animation_type", "1");
    MainActivity activity = FrameLauncher.start();
    FrameLauncher.run(1500);
    // A 4:3 photo fitted into the 16:10 screen leaves black bars at the sides; cropped, it fills them.
    assertEquals(Color.BLACK, FrameLauncher.colourAt(activity, 20, 400));
    Utility.setPreference(app, "pref_photo_position", "1");
    activity.mPhotoController.applyScaleType();
    FrameLauncher.run(100);
    assertEquals(Color.RED, FrameLauncher.colourAt(activity, 20, 400));

    // Split screen: the open side panel takes its width from the photo instead of covering it.
    Utility.setPreference(app, "pref_photo_split_screen", "1");
    activity.toggleSideMenu();
    activity.mSideMenu.openSideFrame();
    FrameLauncher.run(3000);
    // With split screen on, the switcher shrinks by the panel's width, so on the 1280 px screen
    // the two widths add up to the full width.
    assertEquals(1280 - activity.mSideMenu.sideFrameWidth, activity.mSwitcher.getWidth());
  }
}
