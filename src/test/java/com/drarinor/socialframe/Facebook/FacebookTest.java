package com.drarinor.socialframe.Facebook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.drarinor.socialframe.AppConstants;
import com.drarinor.socialframe.FbAlbumDatabaseAdapter;
import com.drarinor.socialframe.FrameLauncher;
import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.PollTimerTask;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

/** Facebook (job 12): the Graph replies are handed to the app as graph.facebook.com gives them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class FacebookTest {
  private static ProxySelector proxies;

  /** Nothing leaves this machine: a connection to any host but 127.0.0.1 goes to a closed local port. */
  @BeforeClass
  public static void offline() {
    proxies = ProxySelector.getDefault();
    ProxySelector.setDefault(new ProxySelector() {
      @Override
      public List<Proxy> select(URI uri) {
        return List.of("127.0.0.1".equals(uri.getHost()) ? Proxy.NO_PROXY
            : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
      }

      @Override
      public void connectFailed(URI uri, SocketAddress address, IOException e) {
      }
    });
  }

  @AfterClass
  public static void online() {
    ProxySelector.setDefault(proxies);
  }

  /** The SDK's own requests are not sent; the tests hand the replies to the app's callbacks. */
  @Before
  public void keepGraphRequests() {
    FacebookSdk.setExecutor(r -> { });
  }

  @Test
  public void logInAndOutShowInSettingsAndPanel() throws Exception {
    MainActivity activity = loggedIn();
    View settings = activity.mSettingsFragment.getView();
    View connect = activity.findViewById(R.id.btn_connect_fb);
    assertEquals("Ann Lee", Utility.getPreference(activity, "fb_user_name"));
    assertEquals(activity.getString(R.string.preference_fb_summary_authorized, "Ann Lee"), text(settings, R.id.tv_fb_add_account));
    assertEquals(View.VISIBLE, connect.getVisibility());
    settings.findViewById(R.id.ll_fb_add_account).performClick();
    FrameLauncher.run(300);
    assertNull(AccessToken.getCurrentAccessToken());
    assertEquals(activity.getString(R.string.preference_fb_summary_not_authorized), text(settings, R.id.tv_fb_add_account));
    assertEquals(View.GONE, connect.getVisibility());
  }

  @Test
  public void albumsBrowsedAndPickedAreWhatTheSyncSelects() throws Exception {
    MainActivity activity = loggedIn();
    activity.findViewById(R.id.ll_fb_sync_photos).performClick();
    AlbumActivity browser = Robolectric.buildActivity(AlbumActivity.class,
        shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
    assertTrue(FrameLauncher.runUntil(() -> browser.gridView.getChildCount() == 2, 3000));
    assertEquals("Me Album", text(browser.gridView.getChildAt(1), R.id.txt_folder));
    browser.gridView.getChildAt(1).findViewById(R.id.img_thumb).performClick();
    // The me/albums request this sends is kept back; its reply goes to the callback it was given.
    new PhotoListCallback(browser).onCompleted(reply("{\"data\":[{\"id\":\"A1\",\"name\":\"Trip\",\"count\":3,"
        + "\"cover_photo\":{\"id\":\"P1\"}},{\"id\":\"A2\",\"name\":\"Empty\",\"count\":0},"
        + "{\"id\":\"A3\",\"name\":\"Home\",\"count\":5}],\"paging\":{\"cursors\":{\"after\":\"A3\"}}}"));
    FrameLauncher.run(500);
    assertEquals(2, browser.gridView.getChildCount());
    assertEquals("Trip", text(browser.gridView.getChildAt(0), R.id.txt_folder));
    assertEquals("(5)", text(browser.gridView.getChildAt(1), R.id.txt_count));
    browser.gridView.getChildAt(0).findViewById(R.id.img_checkbox).performClick();
    browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    FrameLauncher.run(300);
    FbAlbumDatabaseAdapter albums = new FbAlbumDatabaseAdapter(activity);
    albums.open();
    assertArrayEquals(new String[] {"me/A1"}, Utility.fetchFilePathsWithCheckFilter(false, albums));
    albums.close();
  }

  @Test
  public void aSyncedPhotoJoinsTheSlideshow() throws Exception {
    HttpServer server = FrameLauncher.serve(FrameLauncher.jpeg(Color.BLUE));
    try {
      MainActivity activity = loggedIn();
      // Photos of you picked, and the browser closed with Done, which registers its folder for the slideshow.
      FacebookSync sync = new FacebookSync(activity);
      sync.dbFbAlbum.addFile2("photos_of_you", 1);
      sync.refreshFolderRecords();
      // The sync's own handling of the me/photos reply (a private step after the request).
      String source = "http://127.0.0.1:" + server.getAddress().getPort() + "/9.jpg";
      Method handle = FacebookSync.class.getDeclaredMethod("handleTaggedPhotosResponse", GraphResponse.class);
      handle.setAccessible(true);
      handle.invoke(sync, reply("{\"data\":[{\"id\":\"9\",\"images\":[{\"height\":240,\"width\":320,\"source\":\""
          + source + "\"}]}]}"));
      File saved = new File(AppConstants.PATH_IMAGE_SAVE_FB_ME + "Tag-Ann_Lee/9.jpg");
      assertTrue(FrameLauncher.runUntil(() -> FrameLauncher.slideshow(activity).contains(saved.getPath()), 5000));
      assertEquals("Finished: 1 photo(s) updated", ShadowToast.getTextOfLatestToast());
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void syncByHandThenByTimerEachEndWhenNothingIsSelected() throws Exception {
    MainActivity activity = loggedIn();
    // Settings' Sync now queues the Facebook (1) and 500px (2) updates; the timer then queues Facebook again.
    activity.mSettingsFragment.getView().findViewById(R.id.ll_fb_sync_now).performClick();
    FrameLauncher.run(500);
    new PollTimerTask(activity).run();
    FrameLauncher.run(500);
    assertEquals(2, ShadowToast.shownToastCount());
    assertEquals("Starting Facebook photo sync", ShadowToast.getTextOfLatestToast());
  }

  /**
   * Starts the frame and logs in as the SDK does when the login activity returns. The SDK keeps its login between
   * tests, so it is first logged out, as on a new device.
   */
  private static MainActivity loggedIn() throws Exception {
    MainActivity activity = FrameLauncher.start();
    AccessToken.setCurrentAccessToken(null);
    Profile.setCurrentProfile(null);
    AccessToken.setCurrentAccessToken(new AccessToken("token", activity.getString(R.string.facebook_app_id), "42",
        List.of("user_photos"), null, null, null, null, null, null));
    Profile.setCurrentProfile(new Profile("42", "Ann", null, "Lee", "Ann Lee", null));
    FrameLauncher.run(300);
    return activity;
  }

  private static GraphResponse reply(String json) throws Exception {
    return new GraphResponse(null, null, json, new JSONObject(json));
  }

  private static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }
}
