/*
 * Works through the left menu's actions on the photo shown. It seeds three photos and starts at
 * the second through the saved position. It then rotates that photo through EXIF, reads and
 * renames it in the info dialog, shares and edits it through the chooser, and deletes it, checking
 * that the slideshow moves on. It ends with a PNG rotation, whose pixels are turned, and with the
 * info for a file removed behind the app's back. Results are read from the files, the dialogs and
 * the controller's current path.
 */
package com.drarinor.socialframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PhotoActionsTest {
  @Test
  public void rotatesRenamesSharesEditsAndDeletesThePhotoOnScreen() throws Exception {
    // Job 4: rotate, info and rename, share and edit, delete the photo on screen, as the left menu's items do.
    File camera = FrameLauncher.cameraFolder();
    File first = FrameLauncher.photo(camera, "0.jpg", Color.BLUE);
    File a = FrameLauncher.photo(camera, "a.jpg", Color.RED);
    // A camera that names its make but no model.
    ExifInterface exif = new ExifInterface(a.getPath());
    exif.setAttribute(ExifInterface.TAG_MAKE, "Canon");
    exif.saveAttributes();
    File b = FrameLauncher.photo(camera, "b.png", Color.GREEN);
    Utility.setPreference(RuntimeEnvironment.getApplication(), "pref_animation_order", "2");
    // The frame goes on from the second photo, where it stopped last time.
    Utility.setLongPreference(RuntimeEnvironment.getApplication(), "current_photo_position", 1);
    MainActivity main = FrameLauncher.start();
    FrameLauncher.run(1500);
    ImageActions actions = main.getServiceHolder().getPhotoController();
    assertEquals(a.getPath(), main.mPhotoController.getCurrentPath());

    // Starting from a file with no orientation tag, one rotation leaves ROTATE_270 in its EXIF.
    actions.rotateImage();
    assertEquals(ExifInterface.ORIENTATION_ROTATE_270,
        new ExifInterface(a.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));

    actions.showImageInfo();
    Dialog info = ShadowDialog.getLatestDialog();
    // This view is kept so that, after the rename, the test can check that the dialog still open
    // shows the new path.
    TextView path = info.findViewById(R.id.picture_path);
    assertEquals(a.getPath(), path.getText().toString());
    assertEquals("Canon", ((TextView) info.findViewById(R.id.picture_camera)).getText().toString().trim());
    info.findViewById(R.id.dialog_rename).performClick();
    Dialog rename = ShadowDialog.getLatestDialog();
    ((EditText) rename.findViewById(R.id.dialog_rename_edittext)).setText("beach");
    rename.findViewById(R.id.dialog_ok).performClick();
    // The typed name replaces only the base name; the folder and the .jpg extension are kept.
    File beach = new File(camera, "beach.jpg");
    assertTrue(beach.exists() && !a.exists());
    assertEquals(beach.getPath(), path.getText().toString());
    assertEquals(beach.getPath(), main.mPhotoController.getCurrentPath());
    // A name that the storage refuses (a folder that is not there) leaves the photo as it was.
    info.findViewById(R.id.dialog_rename).performClick();
    rename = ShadowDialog.getLatestDialog();
    ((EditText) rename.findViewById(R.id.dialog_rename_edittext)).setText("12/05");
    rename.findViewById(R.id.dialog_ok).performClick();
    assertTrue(beach.exists());
    assertEquals(beach.getPath(), main.mPhotoController.getCurrentPath());

    // The window is built directly and anchored to the clock and weather view, as the menu shows
    // it.
    ShareImageWindow share = new ShareImageWindow(main);
    share.show(main.findViewById(R.id.id_clock_weather));
    share.popupWindow.getContentView().findViewById(R.id.share_image_share).performClick();
    // Sharing starts a chooser whose EXTRA_INTENT holds the send intent; chosen() unwraps it.
    Intent send = chosen(main);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/jpg", send.getType());
    assertEquals(Uri.fromFile(beach), send.getParcelableExtra(Intent.EXTRA_STREAM));
    // Sharing closes the popup, so the edit item is tested on a fresh show.
    assertFalse(share.isShowing());
    share.show(main.findViewById(R.id.id_clock_weather));
    share.popupWindow.getContentView().findViewById(R.id.share_image_edit).performClick();
    Intent edit = chosen(main);
    assertEquals(Intent.ACTION_EDIT, edit.getAction());
    assertEquals(Uri.fromFile(beach), edit.getData());

    // Confirming deletes the file. The run lets the posted work finish, after which the next
    // photo, b.png, is current and beach.jpg is gone from the list.
    actions.confirmDelete();
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    FrameLauncher.run(1000);
    assertFalse(beach.exists());
    assertEquals(b.getPath(), main.mPhotoController.getCurrentPath());
    assertEquals(Arrays.asList(first.getPath(), b.getPath()), FrameLauncher.slideshow(main));

    // A PNG has no EXIF: its pixels are turned, and the file is not left open for writing (flags ending in O_WRONLY;
    // Robolectric's decodeFile leaves its own read descriptor to the collector).
    actions.rotateImage();
    // Each entry of /proc/self/fd links to an open file; canonical paths compare its target with
    // b.
    for (File fd : new File("/proc/self/fd").listFiles()) {
      if (b.getCanonicalPath().equals(fd.getCanonicalPath()))
        assertFalse(Files.readAllLines(new File("/proc/self/fdinfo", fd.getName()).toPath()).get(1).endsWith("1"));
    }
    Bitmap turned = BitmapFactory.decodeFile(b.getPath());
    // A quarter turn of the 320 by 240 photo gives 240 wide and 320 high.
    assertEquals(240, turned.getWidth());
    assertEquals(320, turned.getHeight());

    // The photo on screen removed from the storage by another app: its info still shows, without EXIF.
    b.delete();
    actions.showImageInfo();
    assertEquals(b.getPath(), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.picture_path)).getText().toString());
  }

  /** The intent offered in the chooser that the activity started last. */
  private static Intent chosen(MainActivity main) {
    Intent chooser = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
  }
}
