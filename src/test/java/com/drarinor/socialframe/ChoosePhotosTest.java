/*
 * Robolectric tests of choosing slideshow photos in the file manager. The first lays out photos in
 * three folders and opens the manager for a result from the settings row. It ticks one folder and
 * one image of another, backs out, and passes the result to the main screen to check its photo
 * list. The second backs out of a folder of 1000 photos while it is still loading, and checks that
 * the root is left with its single folder tile.
 */
package com.drarinor.socialframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.drarinor.socialframe.FileManager.FileManagerThumbnailView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ChoosePhotosTest {
  @Test
  public void theSlideshowTakesTheTickedFolderAndImage() throws Exception {
    // Job 3: the folders and images ticked in the file manager are what the slideshow shows.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    File camera = FrameLauncher.cameraFolder();
    // Two levels up from the camera folder is the storage root, where the other test folders are
    // made beside it.
    File storage = camera.getParentFile().getParentFile();
    File a = FrameLauncher.photo(camera, "a.jpg", Color.RED);
    File c = FrameLauncher.photo(new File(storage, "Trip"), "c.jpg", Color.BLUE);
    File d = FrameLauncher.photo(new File(storage, "Trip2"), "d.jpg", Color.GREEN);
    FrameLauncher.photo(new File(storage, "Trip2"), "e.jpg", Color.GREEN);
    MainActivity main = FrameLauncher.start();
    FrameLauncher.run(1000);

    main.mSettingsFragment.getView().findViewById(R.id.ll_photo_add_remove).performClick();
    ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
    // The main screen asks for the manager's result under code 1.
    assertEquals(1, started.requestCode);
    FileManagerThumbnailView manager =
        Robolectric.buildActivity(FileManagerThumbnailView.class, started.intent).setup().get();
    FrameLauncher.run(2000);
    // Each tile shows its photo.
    assertEquals(Color.BLUE, colour(tile(manager, "Trip").findViewById(R.id.img_thumb)));
    // The camera folder is chosen from the first start on; tick another folder, and one image of a third.
    tile(manager, "Trip").findViewById(R.id.img_checkbox).performClick();
    // Clicking the thumbnail, not the checkbox, opens Trip2 to show its images.
    tile(manager, "Trip2").findViewById(R.id.img_thumb).performClick();
    FrameLauncher.run(2000);
    assertEquals(Color.GREEN, colour(tile(manager, "d.jpg").findViewById(R.id.img_thumb_f)));
    tile(manager, "d.jpg").findViewById(R.id.img_checkbox_f).performClick();
    // The first back returns from Trip2 to the root; the second closes the manager with its
    // result.
    back(manager);
    back(manager);
    assertTrue(manager.isFinishing());

    // The result is handed over by hand because the two activities are built separately here.
    shadowOf(main).receiveResult(started.intent, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
    FrameLauncher.run(2000);
    // a is included through the camera folder chosen by default, c through the ticked Trip folder,
    // and d as the one image ticked, while e stays out; sets are compared because the order is not
    // tested.
    assertEquals(new HashSet<>(Arrays.asList(a.getPath(), c.getPath(), d.getPath())), new HashSet<>(main.mPhotoController.photoPaths));
  }

  @Test
  public void goingBackFromABigFolderStopsItsScan() throws Exception {
    // A folder of many photos, all ticked but one, opened again and left at once: the root shows the folder alone.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    File many = new File(FrameLauncher.cameraFolder().getParentFile().getParentFile(), "Many");
    many.mkdirs();
    byte[] jpeg = FrameLauncher.jpeg(Color.RED);
    // Names run from p0000.jpg to p0999.jpg, each a copy of one red JPEG.
    for (int i = 0; i < 1000; i++) Files.write(new File(many, String.format("p%04d.jpg", i)).toPath(), jpeg);
    FileManagerThumbnailView manager = Robolectric.buildActivity(FileManagerThumbnailView.class).setup().get();
    FrameLauncher.run(2000);
    tile(manager, "Many").findViewById(R.id.img_thumb).performClick();
    FrameLauncher.run(2000);
    // Ticks every image of the folder, after which p0000.jpg is unticked again.
    shadowOf(manager).clickMenuItem(R.id.action_check);
    tile(manager, "p0000.jpg").findViewById(R.id.img_checkbox_f).performClick();
    back(manager);
    // Back is pressed as soon as the folder shows, while its photos are still being read.
    Handler main = new Handler(Looper.getMainLooper());
    // The poll is posted before the click below and runs once the looper is driven; it presses
    // back the first time the manager has left the root.
    main.post(new Runnable() {
      @Override public void run() {
        if (manager.atRoot) main.postDelayed(this, 10);
        else manager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      }
    });
    tile(manager, "Many").findViewById(R.id.img_thumb).performClick();
    FrameLauncher.run(3000);
    // With the scan stopped, the grid shows only the Many folder.
    assertEquals(1, ((GridView) manager.findViewById(R.id.grid_view)).getAdapter().getCount());
  }

  private static void back(FileManagerThumbnailView manager) throws InterruptedException {
    manager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    // Two seconds lets the key be handled and any reload settle.
    FrameLauncher.run(2000);
  }

  /** The colour at the centre of the view as drawn, to the nearest pure one (see FrameLauncher.colourAt). */
  private static int colour(View view) {
    Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(drawn));
    int pixel = drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    // Integer division by 128 maps each channel value from 0 to 127 to 0, and from 128 to 255 to
    // 1, and then multiplies by 255, so a drawn red of 200 becomes 255 and a green of 90 becomes
    // 0.
    return Color.rgb(Color.red(pixel) / 128 * 255, Color.green(pixel) / 128 * 255, Color.blue(pixel) / 128 * 255);
  }

  /** The grid's tile whose label reads the name given. */
  private static View tile(FileManagerThumbnailView manager, String name) {
    ViewGroup grid = manager.findViewById(R.id.grid_view);
    for (int i = 0; i < grid.getChildCount(); i++) {
      View tile = grid.getChildAt(i);
      // Folder tiles are labelled with txt_folder and image tiles with txt_image_f; only the
      // grid's current child views are searched.
      TextView label = tile.findViewById(tile.findViewById(R.id.txt_folder) != null ? R.id.txt_folder : R.id.txt_image_f);
      if (name.equals(label.getText().toString())) return tile;
    }
    throw new AssertionError("no tile " + name + " among " + grid.getChildCount());
  }
}
