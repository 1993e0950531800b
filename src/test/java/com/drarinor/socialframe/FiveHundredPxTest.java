/*
 * Checks that a photo saved encrypted into the 500px image folder is read back and shown once that
 * folder is chosen as the slideshow source. It also checks that queuing several sync updates at
 * once leaves the activity's private update flag cleared. The one-colour JPEG is written only to
 * copy its bytes into the encrypted file.
 */
package com.drarinor.socialframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class FiveHundredPxTest {
  @Test
  public void showsStored500pxPhotosAndA500pxUpdateDoesNotHoldUpLaterUpdates() throws Exception {
    MainActivity activity = FrameLauncher.start();
    File jpeg = FrameLauncher.photo(FrameLauncher.cameraFolder(), "blue.jpg", Color.BLUE);
    byte[] bytes = Files.readAllBytes(jpeg.toPath());
    // Deleting the plain JPEG leaves the encrypted copy as the only blue photo on the storage, so
    // a blue centre must come from it.
    jpeg.delete();
    File cache = new File(AppConstants.PATH_IMAGE_500PX);
    assertTrue(ImageStore.saveEncryptedFile(activity, bytes, new File(cache, "1.ellev").getPath()));
    FrameLauncher.choose(activity, cache);
    FrameLauncher.run(1500);
    assertEquals(Color.BLUE, FrameLauncher.centre(activity));

    // "Sync now" in the settings queues a Facebook and a 500px update; the 500px timer queues another.
    activity.mSettingsFragment.getView().findViewById(R.id.ll_fb_sync_now).performClick();
    // Run straight on the test thread, so this timer's update joins the ones the click queued
    // without any looper time passing between them.
    new WifiSyncTimerTask(activity).run();
    // mUpdateInProgress is private, so reflection reads it; false means the queued updates did not
    // leave it set.
    Field updating = MainActivity.class.getDeclaredField("mUpdateInProgress");
    updating.setAccessible(true);
    assertFalse(updating.getBoolean(activity));
  }
}
