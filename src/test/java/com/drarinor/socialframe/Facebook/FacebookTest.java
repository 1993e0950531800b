/*
 * Robolectric tests of the Facebook features. They cover login and logout in the settings rows,
 * and browsing folders, albums and photos. They also cover a sync of picked items started from the
 * browser, a sync started by the poll timer with another update queued behind it, and a sync of an
 * album that no longer exists. Helpers log in, open the browser, wait on the grid and read a
 * private update flag.
 */
package com.drarinor.socialframe.Facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.socialframe.AppConstants;
import com.drarinor.socialframe.FrameLauncher;
import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.PollTimerTask;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;
import com.drarinor.socialframe.WifiSyncTimerTask;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Facebook (job 12) through the replacement graph.facebook.com (stubs/hosts/facebook: the user Ann Lee, the albums
 * Home and Trip of two photos each, one photo of her). Sign-in is not rebuilt: the test does the SDK's part of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class FacebookTest {
  @Test
  public void logInShowsTheNameAndLogOutClearsIt() throws Exception {
    MainActivity activity = loggedIn();
    View settings = activity.mSettingsFragment.getView();
    View connect = activity.findViewById(R.id.btn_connect_fb);
    assertEquals(activity.getString(R.string.preference_fb_summary_authorized, "Ann Lee"), text(settings, R.id.tv_fb_add_account));
    assertEquals(View.VISIBLE, connect.getVisibility());
    // Clicking the account row again while logged in logs out: the token is cleared and the
    // connect button hidden.
    settings.findViewById(R.id.ll_fb_add_account).performClick();
    FrameLauncher.run(300);
    assertNull(AccessToken.getCurrentAccessToken());
    assertEquals(activity.getString(R.string.preference_fb_summary_not_authorized), text(settings, R.id.tv_fb_add_account));
    assertEquals(View.GONE, connect.getVisibility());
  }

  @Test
  public void theBrowserListsTheAlbumsTheirPhotosAndThePhotosOfYou() throws Exception {
    AlbumActivity browser = browser(loggedIn());
    // The root holds two folders, and position 1 is the user's albums.
    assertEquals(List.of("Photos of you", "Me Album"), texts(browser, R.id.txt_folder));
    assertTrue(showsPicture(browser, 1, R.id.img_thumb));
    click(browser, 1, R.id.img_thumb);
    assertTrue(FrameLauncher.runUntil(() -> texts(browser, R.id.txt_folder).equals(List.of("Home", "Trip")), 5000));
    // Each album shows its photo count in brackets.
    assertEquals(List.of("(2)", "(2)"), texts(browser, R.id.txt_count));
    assertTrue(showsPicture(browser, 1, R.id.img_thumb));
    click(browser, 1, R.id.img_thumb);
    // Trip's two photos, of item type 3, fill the grid.
    assertTrue(shows(browser, 2, 3));
    assertTrue(showsPicture(browser, 1, R.id.img_thumb_f));
    // Opens the second photo at full size in img_grid.
    click(browser, 1, R.id.img_thumb_f);
    ImageView photo = browser.findViewById(R.id.img_grid);
    assertTrue(FrameLauncher.runUntil(() -> photo.getDrawable() != null, 5000));
    // Trip's second photo, hill.jpg, is the upright one.
    assertTrue(photo.getDrawable().getIntrinsicHeight() > photo.getDrawable().getIntrinsicWidth());
    // Back goes up a level at a time: to the album, the albums, the two folders.
    for (int type : new int[] {3, 2, 0}) {
      // onKeyDown is called directly; after each step the grid must hold two items of the type
      // expected next.
      browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      assertTrue(shows(browser, 2, type));
    }
    // Photos of you then opens to its single photo.
    click(browser, 0, R.id.img_thumb);
    assertTrue(shows(browser, 1, 3));
    assertTrue(showsPicture(browser, 0, R.id.img_thumb_f));
  }

  @Test
  public void anAlbumAndAPhotoPickedAreSyncedIntoTheSlideshow() throws Exception {
    MainActivity activity = loggedIn();
    AlbumActivity browser = browser(activity);
    // Taken here, before the browser's result arrives, because receiveResult needs the request
    // intent; browser() only peeked at it.
    Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
    click(browser, 1, R.id.img_thumb);
    assertTrue(FrameLauncher.runUntil(() -> texts(browser, R.id.txt_folder).equals(List.of("Home", "Trip")), 5000));
    // Ticks the whole Home album, which holds two photos.
    click(browser, 0, R.id.img_checkbox);
    click(browser, 1, R.id.img_thumb);
    assertTrue(shows(browser, 2, 3));
    // Adds Trip's first photo, making three in all.
    click(browser, 0, R.id.img_checkbox_f);
    // Done, and the main screen takes the browser's result as it does on a device.
    shadowOf(browser).clickMenuItem(android.R.id.home);
    assertTrue(browser.isFinishing());
    // The result is passed on by hand, since the two activities are built separately.
    shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
    // Synced album photos are saved in a folder named after the album and the user.
    File album = new File(AppConstants.PATH_IMAGE_SAVE_FB_ME + "Album-Ann_Lee");
    assertTrue(FrameLauncher.runUntil(() -> ShadowToast.showedToast("Finished: 3 photo(s) updated"), 10000));
    List<String> synced = new ArrayList<>();
    for (File photo : album.listFiles()) synced.add(photo.getPath());
    assertEquals(3, synced.size());
    // Every saved file must reach the slideshow's list.
    assertTrue(FrameLauncher.runUntil(() -> FrameLauncher.slideshow(activity).containsAll(synced), 5000));
    assertFalse(updating(activity));
  }

  @Test
  public void aSyncByTheTimerEndsAndTheQueueMovesOn() throws Exception {
    // A local photo exists before start, to check that it survives the slideshow's reload.
    File camera = new File(FrameLauncher.cameraFolder(), "camera.jpg");
    Files.write(camera.toPath(), FrameLauncher.jpeg(Color.BLUE));
    MainActivity activity = loggedIn();
    // Photos of you picked earlier in the browser, and Done.
    FacebookSync picked = new FacebookSync(activity);
    picked.dbFbAlbum.addFile("photos_of_you", 1);
    picked.refreshFolderRecords();
    picked.close();
    new PollTimerTask(activity).run();
    // The 500px timer's update, queued while the sync runs, runs once it has ended.
    new WifiSyncTimerTask(activity).run();
    // The update flag is set as soon as the timer's sync starts.
    assertTrue(updating(activity));
    assertTrue(FrameLauncher.runUntil(() -> ShadowToast.showedToast("Finished: 1 photo(s) updated"), 10000));
    // After the finish toast, the flag must clear within a second.
    assertTrue(FrameLauncher.runUntil(() -> !updating(activity), 1000));
    File tagged = new File(AppConstants.PATH_IMAGE_SAVE_FB_ME + "Tag-Ann_Lee");
    assertEquals(1, tagged.list().length);
    assertTrue(FrameLauncher.runUntil(() -> FrameLauncher.slideshow(activity).contains(tagged.listFiles()[0].getPath()), 5000));
    // The slideshow takes in the new photo, and still shows each photo once.
    FrameLauncher.run(500);
    List<String> shown = new ArrayList<>(FrameLauncher.slideshow(activity));
    assertTrue(shown.contains(camera.getPath()));
    // A set of the same size as the list means no path repeats.
    assertEquals(new HashSet<>(shown).size(), shown.size());
  }

  @Test
  public void aPickedAlbumThatIsGoneEndsTheSyncWithAnError() throws Exception {
    MainActivity activity = loggedIn();
    // An album picked earlier that is no longer there.
    FacebookSync picked = new FacebookSync(activity);
    picked.dbFbAlbum.addFile("me/0000000000", 1);
    picked.close();
    new PollTimerTask(activity).run();
    assertTrue(FrameLauncher.runUntil(() -> ShadowToast.showedToast(activity.getString(R.string.error_network)), 10000));
    FrameLauncher.run(500);
    assertFalse(updating(activity));
    // The failed sync ends with the error toast only, not with a finish count of zero.
    assertFalse(ShadowToast.showedToast("Finished: 0 photo(s) updated"));
  }

  /**
   * Starts the frame and logs in from the settings row. Sign-in is not rebuilt: once the row has started the SDK's
   * login, the test sets the token as the SDK does when the user has logged in (its user id is not read by the app),
   * and fetches the profile as its LoginManager does. The SDK keeps its login between tests, so it is first logged out, as on a new device.
   */
  private static MainActivity loggedIn() throws Exception {
    MainActivity activity = FrameLauncher.start();
    AccessToken.setCurrentAccessToken(null);
    Profile.setCurrentProfile(null);
    FrameLauncher.run(300);
    activity.mSettingsFragment.getView().findViewById(R.id.ll_fb_add_account).performClick();
    // The row must hand off to the SDK's login screen before the token is set.
    assertEquals(FacebookActivity.class.getName(),
        shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    // The token string, the app's own id, user id "1" and the user_photos permission, with the
    // remaining fields left null.
    AccessToken.setCurrentAccessToken(new AccessToken("token", activity.getString(R.string.facebook_app_id), "1",
        List.of("user_photos"), null, null, null, null, null, null));
    Profile.fetchProfileForCurrentAccessToken();
    // Login counts as complete once the fetched profile's name lands in the fb_user_name
    // preference.
    assertTrue(FrameLauncher.runUntil(() -> "Ann Lee".equals(Utility.getPreference(activity, "fb_user_name")), 5000));
    return activity;
  }

  /** Opens the album browser from the settings row, as the user does; it shows its two folders. */
  private static AlbumActivity browser(MainActivity activity) throws Exception {
    activity.findViewById(R.id.ll_fb_sync_photos).performClick();
    // Peeked, not taken, so that a test can still get the request for its result.
    Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
    AlbumActivity browser = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
    // The browser is ready once its two root folders are drawn.
    assertTrue(FrameLauncher.runUntil(() -> browser.gridView.getChildCount() == 2, 3000));
    return browser;
  }

  private static void click(AlbumActivity browser, int position, int id) throws Exception {
    browser.gridView.getChildAt(position).findViewById(id).performClick();
    // Lets the click's handlers and any loading start.
    FrameLauncher.run(100);
  }

  /** Whether the grid comes to show that many items of the type (0 a folder, 2 an album, 3 a photo). */
  private static boolean shows(AlbumActivity browser, int count, int type) throws Exception {
    // Only the first item's type is checked, alongside both the grid's child count and the item
    // list's size.
    return FrameLauncher.runUntil(() -> browser.gridView.getChildCount() == count && browser.items.size() == count
        && browser.items.get(0).type == type, 5000);
  }

  /** Whether the grid's picture at the position comes in from the replacement. */
  private static boolean showsPicture(AlbumActivity browser, int position, int id) throws Exception {
    return FrameLauncher.runUntil(
        () -> ((ImageView) browser.gridView.getChildAt(position).findViewById(id)).getDrawable() != null, 5000);
  }

  private static List<String> texts(AlbumActivity browser, int id) {
    // Reads the given label from each grid child in order, so the list follows the grid's
    // positions.
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < browser.gridView.getChildCount(); i++) {
      texts.add(text(browser.gridView.getChildAt(i), id));
    }
    return texts;
  }

  private static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

  private static boolean updating(MainActivity activity) {
    try {
      Field updating = MainActivity.class.getDeclaredField("mUpdateInProgress");
      updating.setAccessible(true);
      return updating.getBoolean(activity);
    } catch (ReflectiveOperationException e) {
      // A renamed or missing field fails the test with its cause instead of reading as false.
      throw new AssertionError(e);
    }
  }
}
