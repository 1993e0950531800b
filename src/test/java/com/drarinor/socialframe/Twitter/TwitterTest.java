package com.drarinor.socialframe.Twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.drarinor.socialframe.AppConstants;
import com.drarinor.socialframe.FrameLauncher;
import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;

/** The Twitter panel (job 11), fed with timeline replies as api.twitter.com gives them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TwitterTest {
  private static final String HOME = "[" + tweet(2, "13:08", "see http://example.com/a", null) + ","
      + tweet(1, "12:08", "older", null) + "]";

  @Test
  public void timelineIsStoredAndShownNewestFirst() throws Exception {
    SideFragmentTw panel = panelWith(HOME);
    assertEquals(2, panel.listView.getChildCount());
    assertEquals("see http://example.com/a", text(panel.listView.getChildAt(0), R.id.tw_content));
    assertEquals("older", text(panel.listView.getChildAt(1), R.id.tw_content));
    assertEquals("bob", text(panel.listView.getChildAt(0), R.id.tw_name));
    assertEquals("via App", text(panel.listView.getChildAt(0), R.id.tw_via));
  }

  @Test
  public void removingTheAccountClearsWhatIsStored() throws Exception {
    SideFragmentTw panel = panelWith(HOME);
    MainActivity activity = panel.mainActivity;
    Utility.setPreference(activity, "access_token", "t");
    activity.findViewById(R.id.ll_tw_add_account).performClick();
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    FrameLauncher.run(200);
    assertNull(Utility.getPreference(activity, "account_valid"));
    assertNull(Utility.getPreference(activity, "access_token"));
    TimelineAdapter timeline = activity.getDatabaseHelper().getTimelineAdapter().open2();
    assertEquals(0, timeline.fetchAll2().getCount());
    timeline.close();
    assertEquals(0, panel.listView.getChildCount());
    assertEquals(View.VISIBLE, panel.connectLayout.getVisibility());
    assertFalse(panel.newTweetButton.isEnabled());
    assertEquals(activity.getString(R.string.preference_tw_summary_not_authorized), text(activity.mSettingsFragment.getView(), R.id.tv_tw_add_account));
  }

  @Test
  public void aTweetsLinkOpensTheBrowser() throws Exception {
    SideFragmentTw panel = panelWith(HOME);
    PopupMenu popup = popupOfFirstTweet(panel);
    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
    Intent intent = shadowOf(panel.mainActivity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("http://example.com/a", intent.getDataString());
  }

  @Test
  public void replyCountsCharactersAndHoldsBackTooLongATweet() throws Exception {
    SideFragmentTw panel = panelWith(HOME);
    PopupMenu popup = popupOfFirstTweet(panel);
    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.tw_reply));
    Dialog dialog = ShadowDialog.getLatestDialog();
    EditText input = dialog.findViewById(R.id.dialog_tw_edittext);
    TextView counter = dialog.findViewById(R.id.dialog_tw_counter);
    Button tweet = dialog.findViewById(R.id.dialog_tw_tweet);
    assertEquals("@bob ", input.getText().toString());
    assertEquals("135", counter.getText().toString());
    assertTrue(tweet.isEnabled());
    input.append("x".repeat(136));
    assertEquals("-1", counter.getText().toString());
    assertFalse(tweet.isEnabled());
  }

  @Test
  public void aTweetPhotoJoinsTheSlideshow() throws Exception {
    HttpServer server = FrameLauncher.serve(FrameLauncher.jpeg(Color.BLUE));
    try {
      String media = "http://127.0.0.1:" + server.getAddress().getPort() + "/m/5.jpg";
      SideFragmentTw panel = panelWith("[" + tweet(5, "13:08", "a photo", media) + "]");
      File saved = new File(AppConstants.PATH_IMAGE_SAVE_TW + "5.jpg");
      assertTrue(FrameLauncher.runUntil(() -> FrameLauncher.slideshow(panel.mainActivity).contains(saved.getPath()), 5000));
      assertTrue(saved.length() > 0);
    } finally {
      server.stop(0);
    }
  }

  /**
   * Starts the frame with no account, lets its first fetch end at the connect prompt, then stores the timeline
   * reply as the fetch does and opens the Twitter panel from the side menu.
   */
  private static SideFragmentTw panelWith(String reply) throws Exception {
    MainActivity activity = FrameLauncher.start();
    SideFragmentTw panel = activity.mTwitterFragment;
    assertTrue(FrameLauncher.runUntil(() -> panel.notRegisteredText.getVisibility() == View.VISIBLE, 5000));
    Utility.setPreference(activity, "account_valid", "1");
    TimelineAdapter timeline = activity.getDatabaseHelper().getTimelineAdapter().open2();
    timeline.newTimelineIds = new ArrayList<>();
    JSONArray tweets = new JSONArray(reply);
    for (int i = 0; i < tweets.length(); i++) {
      assertTrue(timeline.addOrUpdate2(tweets.getJSONObject(i), false));
    }
    timeline.close();
    panel.loadTweetsFromDB(false);
    activity.findViewById(R.id.custom_menu_item_tw).performClick();
    FrameLauncher.run(1500);
    return panel;
  }

  private static PopupMenu popupOfFirstTweet(SideFragmentTw panel) {
    View row = panel.listView.getChildAt(0);
    panel.listView.performItemClick(row, 0, 0);
    return ShadowPopupMenu.getLatestPopupMenu();
  }

  private static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

  /** One status as the API gives it; the time is of 27 Aug 2008, UTC. */
  private static String tweet(long id, String time, String text, String media) {
    return "{\"id\":" + id + ",\"text\":\"" + text + "\",\"source\":\"<a href=\\\"http://x\\\">App</a>\","
        + "\"in_reply_to_status_id\":null,\"in_reply_to_screen_name\":null,\"favorited\":false,"
        + "\"created_at\":\"Wed Aug 27 " + time + ":45 +0000 2008\",\"user\":{\"id\":7,\"screen_name\":\"bob\","
        + "\"profile_image_url_https\":\"http://127.0.0.1:9/7.png\"}"
        + (media == null ? "" : ",\"entities\":{\"media\":[{\"media_url\":\"" + media + "\"}]}") + "}";
  }
}
