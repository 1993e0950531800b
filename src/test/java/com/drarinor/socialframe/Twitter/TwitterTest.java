/*
 * Runs the Twitter features of MainActivity against api.twitter.com requests, served from a tweets
 * file that @Before writes and names through system properties. authorized() plays the whole OAuth
 * round trip. It taps the settings row, catches the authorize page that the app opens, follows
 * that page's redirect by hand, and starts a new MainActivity with the callback intent. It then
 * returns that frame's Twitter panel once three tweets are listed. The tests then post, reply,
 * open links, save photos and remove the account through that panel. home() reads the server's
 * timeline back, signed with the app's own consumer.
 */
package com.drarinor.socialframe.Twitter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.drarinor.socialframe.AppConstants;
import com.drarinor.socialframe.FrameLauncher;
import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Job 11 through the replacement api.twitter.com, on tweets that the test gives it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TwitterTest {
  /**
   * Prefix of the authorize page; the token the app obtained follows it.
   */
  private static final String AUTHORIZE = "https://api.twitter.com/oauth/authorize?oauth_token=";
  /**
   * Bytes of the blue JPEG attached to tweet 1; the saved copy must match them exactly.
   */
  private byte[] photo;

  /** The account "me" follows bob; eve, whom it doesn't follow, names it once. */
  @Before
  public void tweets() throws Exception {
    File folder = Files.createTempDirectory("tweets").toFile();
    photo = FrameLauncher.jpeg(Color.BLUE);
    Files.write(new File(folder, "photo.jpg").toPath(), photo);
    File tweets = new File(folder, "tweets.txt");
    // Each tweet line holds, in order: id, creation time, author, an unused empty field, an
    // optional photo file in the same folder, and the text. The "follows" line names whom the
    // account follows.
    Files.write(tweets.toPath(), List.of("follows;bob",
        "1;Wed Aug 27 12:08:45 +0000 2008;bob;;photo.jpg;a photo",
        "2;Wed Aug 27 12:30:45 +0000 2008;eve;;;not for me",
        "3;Wed Aug 27 13:08:45 +0000 2008;bob;;;see http://example.com/a",
        "4;Wed Aug 27 13:20:45 +0000 2008;eve;;;@me hi"));
    // Both values are handed over as JVM system properties, set before any test opens a
    // connection.
    System.setProperty("tweets", tweets.getPath());
    System.setProperty("twitter_account", "me");
  }

  @Test
  public void authorizesFromTheSettingsRowAndShowsTheTimelineWithTheMentions() throws Exception {
    SideFragmentTw panel = authorized();
    MainActivity frame = panel.mainActivity;
    assertEquals("1", Utility.getPreference(frame, "account_valid"));
    assertEquals(String.format(frame.getString(R.string.preference_tw_summary_authorized), "me"),
        text(frame.mSettingsFragment.getView(), R.id.tv_tw_add_account));
    assertTrue(panel.newTweetButton.isEnabled());
    // Newest first: tweet 4 (13:20) mentions the account, so it shows although its author is not
    // followed. Tweet 2 has neither a followed author nor a mention, so it is left out.
    assertEquals(List.of("@me hi", "see http://example.com/a", "a photo"), contents(panel));
    assertEquals("eve", text(panel.listView.getChildAt(0), R.id.tw_name));
    assertEquals("via web", text(panel.listView.getChildAt(0), R.id.tw_via));
  }

  @Test
  public void aStoredTokenThatTheServerRefusesAsksForANewOne() throws Exception {
    MainActivity frame = FrameLauncher.start();
    // A stored token that the server does not accept must send the user back to the authorize page
    // rather than mark the account valid.
    Utility.setPreference(frame, "access_token", "revoked");
    Utility.setPreference(frame, "access_secret", "revoked");
    frame.findViewById(R.id.ll_tw_add_account).performClick();
    assertTrue(browser(frame).getDataString().startsWith(AUTHORIZE));
    assertNull(Utility.getPreference(frame, "account_valid"));
  }

  @Test
  public void postsATweetFromItsDialog() throws Exception {
    SideFragmentTw panel = authorized();
    panel.newTweetButton.performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    ((EditText) dialog.findViewById(R.id.dialog_tw_edittext)).setText("hello");
    dialog.findViewById(R.id.dialog_tw_tweet).performClick();
    // The new tweet appears as a fourth row at the top of the list.
    assertTrue(FrameLauncher.runUntil(() -> panel.listView.getChildCount() == 4, 5000));
    assertEquals("hello", text(panel.listView.getChildAt(0), R.id.tw_content));
    assertEquals("me", text(panel.listView.getChildAt(0), R.id.tw_name));
    // The server's home timeline is newest first, so index 0 is the tweet just posted.
    JSONObject posted = home(panel).getJSONObject(0);
    assertEquals("hello", posted.getString("text"));
    assertEquals("me", posted.getJSONObject("user").getString("screen_name"));
  }

  @Test
  public void aReplyCountsItsCharactersHoldsBackTooLongATweetAndAnswersTheTweet() throws Exception {
    SideFragmentTw panel = authorized();
    // Row 1 is tweet 3, written by the followed account, so the reply is addressed to it.
    PopupMenu popup = popupOf(panel, 1);
    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.tw_reply));
    Dialog dialog = ShadowDialog.getLatestDialog();
    EditText input = dialog.findViewById(R.id.dialog_tw_edittext);
    TextView counter = dialog.findViewById(R.id.dialog_tw_counter);
    Button tweet = dialog.findViewById(R.id.dialog_tw_tweet);
    assertEquals("@bob ", input.getText().toString());
    // 140 minus the 5 characters of "@bob " leaves 135.
    assertEquals("135", counter.getText().toString());
    assertTrue(tweet.isEnabled());
    // 5 + 136 = 141 characters, one over, so the counter reads -1 and tweeting is disabled.
    input.append("x".repeat(136));
    assertEquals("-1", counter.getText().toString());
    assertFalse(tweet.isEnabled());
    input.setText("@bob nice");
    tweet.performClick();
    assertTrue(FrameLauncher.runUntil(() -> panel.listView.getChildCount() == 4, 5000));
    assertEquals("@bob nice", text(panel.listView.getChildAt(0), R.id.tw_content));
    JSONObject reply = home(panel).getJSONObject(0);
    assertEquals("@bob nice", reply.getString("text"));
    // The reply carries the id of the answered tweet, 3, and its author's screen name.
    assertEquals(3, reply.getLong("in_reply_to_status_id"));
    assertEquals("bob", reply.getString("in_reply_to_screen_name"));
  }

  @Test
  public void aTweetsLinkOpensTheBrowser() throws Exception {
    SideFragmentTw panel = authorized();
    PopupMenu popup = popupOf(panel, 1);
    // Item 1 of the row's popup opens the link found in tweet 3's text.
    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
    Intent intent = shadowOf(panel.mainActivity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("http://example.com/a", intent.getDataString());
  }

  @Test
  public void aTweetPhotoJoinsTheSlideshow() throws Exception {
    SideFragmentTw panel = authorized();
    // The photo is saved under the tweet's id, here 1, and its path is added to the slideshow.
    File saved = new File(AppConstants.PATH_IMAGE_SAVE_TW + "1.jpg");
    assertTrue(FrameLauncher.runUntil(() -> FrameLauncher.slideshow(panel.mainActivity).contains(saved.getPath()), 5000));
    assertArrayEquals(photo, Files.readAllBytes(saved.toPath()));
    // Tweet 1 is row 2; its thumbnail loads asynchronously, so the check waits for a
    // BitmapDrawable.
    ImageView thumbnail = panel.listView.getChildAt(2).findViewById(R.id.tw_image_thumb);
    assertTrue(FrameLauncher.runUntil(() -> thumbnail.getDrawable() instanceof BitmapDrawable, 5000));
  }

  @Test
  public void removingTheAccountClearsWhatIsStored() throws Exception {
    SideFragmentTw panel = authorized();
    MainActivity activity = panel.mainActivity;
    activity.findViewById(R.id.ll_tw_add_account).performClick();
    // With an authorized account the row asks for confirmation first; the positive button removes
    // the account.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    FrameLauncher.run(200);
    assertNull(Utility.getPreference(activity, "account_valid"));
    assertNull(Utility.getPreference(activity, "access_token"));
    // The stored timeline table must be empty after removal; the adapter is opened only for the
    // count and closed again.
    TimelineAdapter timeline = activity.getServiceHolder().getTimelineAdapter().open();
    assertEquals(0, timeline.fetchAll().getCount());
    timeline.close();
    assertEquals(0, panel.listView.getChildCount());
    assertEquals(View.VISIBLE, panel.connectLayout.getVisibility());
    assertFalse(panel.newTweetButton.isEnabled());
    assertEquals(activity.getString(R.string.preference_tw_summary_not_authorized), text(activity.mSettingsFragment.getView(), R.id.tv_tw_add_account));
  }

  /**
   * Authorizes the account from the settings row: the app opens the authorize page in the browser; the test does
   * the browser's part and hands the callback to MainActivity, as the manifest's filter does. Returns the Twitter
   * panel of that frame, opened from the side menu, once it shows the timeline.
   */
  private static SideFragmentTw authorized() throws Exception {
    MainActivity frame = FrameLauncher.start();
    frame.findViewById(R.id.ll_tw_add_account).performClick();
    String page = browser(frame).getDataString();
    assertTrue(page.startsWith(AUTHORIZE));
    HttpURLConnection approval = (HttpURLConnection) new URL(page).openConnection();
    // Redirects are not followed, so the 302 and its Location header, which holds the callback
    // address, can be read.
    approval.setInstanceFollowRedirects(false);
    assertEquals(302, approval.getResponseCode());
    Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(approval.getHeaderField("Location")))
        .addCategory(Intent.CATEGORY_BROWSABLE);
    // Checks that the manifest routes the callback to MainActivity, as a browser's BROWSABLE view
    // intent would be routed.
    assertEquals(MainActivity.class.getName(), frame.getPackageManager().resolveActivity(callback, 0).activityInfo.name);
    // A fresh MainActivity receives the callback intent, as on a real return from the browser, and
    // completes the token exchange.
    MainActivity main = Robolectric.buildActivity(MainActivity.class, callback).setup().get();
    main.findViewById(R.id.custom_menu_item_tw).performClick();
    SideFragmentTw panel = main.mTwitterFragment;
    // Up to 10 s for the token exchange and the timeline download to fill the three rows.
    assertTrue(FrameLauncher.runUntil(() -> panel.listView.getChildCount() == 3, 10000));
    return panel;
  }

  /** The browser intent that the app starts (passing over its permission requests). */
  private static Intent browser(MainActivity frame) throws InterruptedException {
    List<Intent> started = new ArrayList<>();
    assertTrue(FrameLauncher.runUntil(() -> {
      // The loop drains every started intent and keeps only ACTION_VIEW ones, skipping the
      // permission and other requests the app makes first. It polls until at least one is found.
      for (Intent intent; (intent = shadowOf(frame).getNextStartedActivity()) != null; ) {
        if (Intent.ACTION_VIEW.equals(intent.getAction())) started.add(intent);
      }
      return !started.isEmpty();
    }, 5000));
    return started.get(0);
  }

  /** The account's home timeline as the replacement holds it, asked as the app asks. */
  private static JSONArray home(SideFragmentTw panel) throws Exception {
    HttpURLConnection request = (HttpURLConnection) new URL("https://api.twitter.com/1.1/statuses/home_timeline.json").openConnection();
    // The request is signed with the consumer that the app builds from its stored token, so the
    // server answers for the authorized account.
    TwitterAccount.createConsumer(panel.mainActivity).sign(request);
    return new JSONArray(new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
  }

  private static List<String> contents(SideFragmentTw panel) {
    List<String> contents = new ArrayList<>();
    for (int i = 0; i < panel.listView.getChildCount(); i++) {
      contents.add(text(panel.listView.getChildAt(i), R.id.tw_content));
    }
    return contents;
  }

  private static PopupMenu popupOf(SideFragmentTw panel, int position) {
    // Clicking a row opens its action popup, which is read back as the latest PopupMenu.
    panel.listView.performItemClick(panel.listView.getChildAt(position), position, 0);
    return ShadowPopupMenu.getLatestPopupMenu();
  }

  private static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }
}
