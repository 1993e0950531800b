/*
 * Drives the app under Robolectric, both for the command-line run and for the other tests. start()
 * gives the app a device: a sticky battery state, location permission, an enabled network provider
 * and real drawing with a paused choreographer. It then builds MainActivity. run() moves the
 * paused main looper forward in step with wall-clock time and answers location requests on each
 * pass, and screen() draws the decor view into a bitmap that colourAt reduces to a pure colour.
 * The other helpers write one-colour photos, serve bytes over local HTTP and register a folder
 * with the slideshow.
 */
package com.drarinor.socialframe;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.view.View;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import com.facebook.GraphRequest;
import com.sun.net.httpserver.HttpServer;

import replacement.Hosts;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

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
    // An unset property gives one empty string after split, which the isEmpty check skips.
    for (String photo : System.getProperty("photos", "").split(",")) {
      if (!photo.isEmpty()) {
        File from = new File(photo);
        // No replace option is given, so a name already in the camera folder makes Files.copy
        // throw.
        Files.copy(from.toPath(), new File(cameraFolder(), from.getName()).toPath());
      }
    }
    MainActivity activity = start();
    // With the default of 10 seconds, this runs 10000 ms of looper time.
    run(Integer.getInteger("seconds", 10) * 1000L);
    try (FileOutputStream out = new FileOutputStream(System.getProperty("out", "frame.png"))) {
      // PNG is lossless, so the quality of 100 has no effect here.
      screen(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  /** DCIM/Camera of the storage, where the app looks for photos: the part of its files dir before "Android/". */
  public static File cameraFolder() {
    // The path returned by getExternalFilesDir(null) contains "Android/", and everything before it
    // is the storage root. If it did not contain it, indexOf would return -1 and substring would
    // throw.
    String files = RuntimeEnvironment.getApplication().getExternalFilesDir(null).getPath();
    File camera = new File(files.substring(0, files.indexOf("Android/")), "DCIM/Camera");
    // mkdirs makes any missing parents, and returns false for a folder that already exists, which
    // is ignored.
    camera.mkdirs();
    return camera;
  }

  /** Writes a JPEG (a PNG for a name ending in .png) of one colour into the folder given, which it makes if missing. */
  static File photo(File folder, String name, int color) throws Exception {
    folder.mkdirs();
    File file = new File(folder, name);
    // The bitmap is 320 by 240, so a quarter turn gives 240 by 320, which PhotoActionsTest checks
    // for the PNG.
    Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
    }
    return file;
  }

  /** The colour at the given point of the screen, to the nearest of red, green, blue and black, or else as it is. */
  static int colourAt(MainActivity activity, int x, int y) {
    int pixel = screen(activity).getPixel(x, y);
    int[] pure = { Color.RED, Color.GREEN, Color.BLUE, Color.BLACK };
    for (int colour : pure) {
      // Each channel must be within 90 of the pure colour. A JPEG blue of (3, 0, 250) matches
      // BLUE, while grey (128, 128, 128) is 128 from black and 127 from every other channel, so it
      // matches none and is returned as read. The pure colours differ by 255 in some channel, so
      // at most one can match.
      if (Math.abs(Color.red(pixel) - Color.red(colour)) < 90 && Math.abs(Color.green(pixel) - Color.green(colour)) < 90
          && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 90) return colour;
    }
    return pixel;
  }

  /** The colour at the centre of the screen (see colourAt). */
  static int centre(MainActivity activity) {
    // This is the middle of the 1280dp by 800dp screen set in @Config; at mdpi, one dp is one
    // pixel.
    return colourAt(activity, 640, 400);
  }

  /** Adds the folder to the slideshow's list and returns from the file manager, as the user does there. */
  static void choose(MainActivity activity, File folder) {
    FileDatabaseAdapter list = activity.getServiceHolder().getFileDatabaseAdapter();
    // The adapter is opened for the write and closed again before the activity is told, so the
    // activity can open it itself.
    list.open();
    list.addFile(folder.getPath(), 1);
    list.close();
    // No intent data is passed, so the activity has to find the chosen folder in the list just
    // written.
    activity.onActivityResult(1, Activity.RESULT_OK, null);
  }

  /** The sticky battery state: plugged in as given (BatteryManager.BATTERY_PLUGGED_*), or 0 for on battery. */
  public static void power(int plugged) {
    // A sticky broadcast stays with the system, so a receiver registered later still gets this
    // state at once. Each call replaces the last state.
    RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
  }

  /** Does the device's part and starts MainActivity through its own onCreate, onStart and onResume. */
  public static MainActivity start() {
    // The outside hosts that the app calls, replaced on this machine (stubs/hosts).
    Hosts.start();
    // A device always holds the sticky battery state; this one is on AC power.
    power(BatteryManager.BATTERY_PLUGGED_AC);
    // It can locate itself too: run() answers the app's location requests with its fix.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION);
    // Only enabled providers are returned by getProviders(true), which locate() walks.
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
        .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    // A screen draws each frame as the clock moves: view animations run in step with the time given.
    ShadowView.setUseRealViewAnimations(true);
    ShadowView.setUseRealDrawTraversals(true);
    // While paused, frame callbacks run only as idleMainLooper advances the clock, not on their
    // own.
    ShadowChoreographer.setPaused(true);
    // setup() runs create, start, postCreate and resume and makes the activity visible, so the
    // window is laid out and screen() can draw it.
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  /**
   * Lets the app's threads and timers run for the given time, handing their work to the main looper, whose clock
   * follows the real one (Instant reads the real clock, which Robolectric leaves alone).
   */
  public static void run(long millis) throws InterruptedException {
    // The start is fixed once, so a late pass is made up on the next one rather than lost.
    Instant start = Instant.now();
    for (long spent = 0; spent < millis; ) {
      Thread.sleep(20);
      // The total is capped at millis, so the last step never runs the looper past the time asked.
      // For 100 ms with passes at 20, 41, 63, 84 and 106 ms real time, the steps are 20, 21, 22,
      // 21 and 16.
      long now = Math.min(millis, Duration.between(start, Instant.now()).toMillis());
      // Only the difference is idled, so the looper's total equals the real time spent; tasks due
      // in that span run on this thread.
      ShadowLooper.idleMainLooper(now - spent, TimeUnit.MILLISECONDS);
      // Called after every step, so a location request made during the step is answered within
      // about 20 ms of real time.
      locate();
      spent = now;
    }
  }

  /** Answers each waiting location request with the device's fix: -Dlocation=lat,lon, by default Seattle's. */
  private static void locate() {
    LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
    ShadowLocationManager device = shadowOf(locations);
    for (String provider : locations.getProviders(true)) {
      // A fix is simulated only for providers with listeners, so none is sent until the app asks
      // for one.
      if (!device.getLocationUpdateListeners(provider).isEmpty()) {
        // The property is read again on each answer, so a test can change it between runs. A value
        // without a comma makes fix[1] throw.
        String[] fix = System.getProperty("location", "47.61,-122.33").split(",");
        Location location = new Location(provider);
        location.setLatitude(Double.parseDouble(fix[0]));
        location.setLongitude(Double.parseDouble(fix[1]));
        device.simulateLocation(location);
      }
    }
  }

  /** Runs the app as run() does until the condition holds, for at most the given time; returns the condition. */
  public static boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
    // Each pass adds 100 to spent whatever real time run took, so the bound counts looper time:
    // 10000 allows at most 100 passes.
    for (long spent = 0; !condition.getAsBoolean() && spent < millis; spent += 100) {
      run(100);
    }
    // The condition is read once more after the loop, so one that became true during the last pass
    // still returns true.
    return condition.getAsBoolean();
  }

  /** A JPEG of one colour, as a camera or a server would give it. */
  public static byte[] jpeg(int color) {
    Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
    return out.toByteArray();
  }

  /** A web server on 127.0.0.1 that answers every GET and HEAD with the given bytes. Stop it after the test. */
  public static HttpServer serve(byte[] body) throws IOException {
    // Port 0 lets the system choose a free port, which a caller reads back with
    // getAddress().getPort(); a backlog of 0 takes the system default.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      boolean head = "HEAD".equals(exchange.getRequestMethod());
      // For HEAD, -1 sends no body. For GET, the exact length is sent, so the client reads
      // body.length bytes.
      exchange.sendResponseHeaders(200, head ? -1 : body.length);
      if (!head) exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    return server;
  }

  /** The paths the slideshow goes through. */
  public static java.util.List<String> slideshow(MainActivity activity) {
    // The controller's own list is returned, not a copy, so it reflects later changes to the
    // slideshow.
    return activity.mPhotoController.photoPaths;
  }

  /** What the window shows. */
  public static Bitmap screen(MainActivity activity) {
    View window = activity.getWindow().getDecorView();
    // Sized from the laid-out decor view; before layout the width and height are 0, and
    // createBitmap throws.
    Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
    window.draw(new Canvas(picture));
    return picture;
  }

  /**
   * A toast as a device makes it for this app (target SDK 23): its own view, holding the text as android.R.id.message,
   * which the app colours. Robolectric's toasts have no view. Set for all tests in robolectric.properties.
   */
  @Implements(Toast.class)
  public static class DeviceToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
      // ShadowToast still builds the toast, so tests can read its text as before; only the view is
      // added.
      Toast toast = ShadowToast.makeText(context, text, duration);
      toast.setView(ToastPresenter.getTextToastView(context, text));
      return toast;
    }
  }

  /**
   * The Facebook SDK's connection for a Graph request as a device reads it. The SDK asks chunked streaming mode of
   * every connection, which a device's HttpURLConnection leaves to a request with a body; the JDK's then wants a body
   * written first and refuses to read a GET ("cannot write to a URLConnection if doOutput=false"). Opened without that
   * mode, a POST's body goes in one piece. Set for all tests in robolectric.properties.
   */
  @Implements(value = GraphRequest.class, isInAndroidSdk = false)
  public static class DeviceGraphConnection {
    @Implementation
    protected static HttpURLConnection createConnection(URL url) throws IOException {
      // The connection is returned with no streaming mode set, so a GET can be read and a POST
      // body is sent whole.
      return (HttpURLConnection) url.openConnection();
    }
  }
}
