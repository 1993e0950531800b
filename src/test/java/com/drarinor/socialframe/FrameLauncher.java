package com.drarinor.socialframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.BatteryManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.TimeUnit;

/**
 * Starts the frame under Robolectric, the host here (see README, "Start"):
 * mvn -B test -Dtest=FrameLauncher -Dphotos=a.jpg,b.jpg -Dseconds=10 -Dout=frame.png
 * It puts the photos where the app looks for them, runs MainActivity for the seconds given, and writes what
 * the window shows to a PNG. The tests start the app through the same host.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class FrameLauncher {
  @Test
  public void run() throws Exception {
    for (String photo : System.getProperty("photos", "").split(",")) {
      if (!photo.isEmpty()) {
        File from = new File(photo);
        Files.copy(from.toPath(), new File(cameraFolder(), from.getName()).toPath());
      }
    }
    MainActivity activity = start();
    run(Integer.getInteger("seconds", 10) * 1000L);
    try (FileOutputStream out = new FileOutputStream(System.getProperty("out", "frame.png"))) {
      screen(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  /** DCIM/Camera of the storage, where the app looks for photos: the part of its files dir before "Android/". */
  static File cameraFolder() {
    String files = RuntimeEnvironment.getApplication().getExternalFilesDir(null).getPath();
    File camera = new File(files.substring(0, files.indexOf("Android/")), "DCIM/Camera");
    camera.mkdirs();
    return camera;
  }

  /** A plain photo of one colour in the camera folder. */
  static File photo(String name, int color) throws Exception {
    Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    File file = new File(cameraFolder(), name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
    }
    return file;
  }

  /** The colour at the given point of the screen, to the nearest of red, green, blue and black, or else as it is. */
  static int colourAt(MainActivity activity, int x, int y) {
    int pixel = screen(activity).getPixel(x, y);
    int[] pure = { Color.RED, Color.GREEN, Color.BLUE, Color.BLACK };
    for (int colour : pure) {
      if (Math.abs(Color.red(pixel) - Color.red(colour)) < 90 && Math.abs(Color.green(pixel) - Color.green(colour)) < 90
          && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 90) return colour;
    }
    return pixel;
  }

  /** The colour at the centre of the screen (see colourAt). */
  static int centre(MainActivity activity) {
    return colourAt(activity, 640, 400);
  }

  /** Adds the folder to the slideshow's list and returns from the file manager, as the user does there. */
  static void choose(MainActivity activity, File folder) {
    FileDatabaseAdapter list = activity.getDatabaseHelper().getFileDatabaseAdapter();
    list.open();
    list.addFile3(folder.getPath(), 1);
    list.close();
    activity.onActivityResult(1, Activity.RESULT_OK, null);
  }

  /** The sticky battery state: plugged in as given (BatteryManager.BATTERY_PLUGGED_*), or 0 for on battery. */
  public static void power(int plugged) {
    RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
  }

  /** Does the device's part and starts MainActivity through its own onCreate, onStart and onResume. */
  static MainActivity start() {
    // A device always holds the sticky battery state; this one is on AC power.
    power(BatteryManager.BATTERY_PLUGGED_AC);
    // A screen draws each frame as the clock moves: view animations run in step with the time given.
    ShadowView.setUseRealViewAnimations(true);
    ShadowView.setUseRealDrawTraversals(true);
    ShadowChoreographer.setPaused(true);
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  /**
   * Lets the app's threads and timers run for the given time, handing their work to the main looper, whose clock
   * follows the real one (Instant reads the real clock, which Robolectric leaves alone).
   */
  public static void run(long millis) throws InterruptedException {
    Instant start = Instant.now();
    for (long spent = 0; spent < millis; ) {
      Thread.sleep(20);
      long now = Math.min(millis, Duration.between(start, Instant.now()).toMillis());
      ShadowLooper.idleMainLooper(now - spent, TimeUnit.MILLISECONDS);
      spent = now;
    }
  }

  /** What the window shows. */
  static Bitmap screen(MainActivity activity) {
    View window = activity.getWindow().getDecorView();
    Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
    window.draw(new Canvas(picture));
    return picture;
  }
}
