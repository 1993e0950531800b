package com.drarinor.socialframe;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SlideshowTest {
  @Test
  public void showsTheFirstPhotoThenTheNextAfterOneInterval() throws Exception {
    photo("a.jpg", Color.RED);
    photo("b.jpg", Color.GREEN);
    // Order by name, so that a.jpg comes first.
    Utility.setPreference(RuntimeEnvironment.getApplication(), "pref_animation_order", "2");
    MainActivity activity = FrameLauncher.start();
    FrameLauncher.run(1500);
    assertEquals(Color.RED, centre(activity));
    FrameLauncher.run(activity.mPhotoController.durationSeconds * 1000L + 3000);
    assertEquals(Color.GREEN, centre(activity));
  }

  private static void photo(String name, int color) throws Exception {
    Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    try (FileOutputStream out = new FileOutputStream(new File(FrameLauncher.cameraFolder(), name))) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
    }
  }

  /** The colour at the centre of the screen, to the nearest of red, green and black. */
  private static int centre(MainActivity activity) {
    Bitmap screen = FrameLauncher.screen(activity);
    int pixel = screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2);
    if (Color.red(pixel) > 160 && Color.green(pixel) < 100) return Color.RED;
    if (Color.green(pixel) > 160 && Color.red(pixel) < 100) return Color.GREEN;
    return pixel;
  }
}
