package com.drarinor.socialframe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import java.util.function.BooleanSupplier;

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
  public static File cameraFolder() {
    String files = RuntimeEnvironment.getApplication().getExternalFilesDir(null).getPath();
    File camera = new File(files.substring(0, files.indexOf("Android/")), "DCIM/Camera");
    camera.mkdirs();
    return camera;
  }

  /** Does the device's part and starts MainActivity through its own onCreate, onStart and onResume. */
  public static MainActivity start() {
    // A device always holds the sticky battery state; this one is on AC power.
    RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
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

  /**
   * Runs as run() does, 100 ms at a time, until done holds or maxMillis have passed, and tells whether it held: a
   * busy machine may take seconds of real time for one step, which run() hands to the main looper at once.
   */
  public static boolean runUntil(BooleanSupplier done, long maxMillis) throws InterruptedException {
    for (long spent = 0; !done.getAsBoolean() && spent < maxMillis; spent += 100) {
      run(100);
    }
    return done.getAsBoolean();
  }

  /** What the window shows. */
  public static Bitmap screen(MainActivity activity) {
    View window = activity.getWindow().getDecorView();
    Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
    window.draw(new Canvas(picture));
    return picture;
  }
}
