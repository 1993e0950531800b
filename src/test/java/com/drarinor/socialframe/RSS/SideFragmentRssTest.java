/*
 * Exercises the RSS side panel against a local HTTP server and the stored channel file. The first
 * test adds a typed feed into a new category, then reads its stories in the list and in the
 * web-view pager, including day and night mode and a followed link. The second renames, copies,
 * moves, deletes, exports and imports channels through the long-press menu and compares the stored
 * rsslist.rss text. The third drives the web-view activity's full-screen video in and out. open()
 * starts the app and reaches the panel, and stores the activity for the helpers.
 */
package com.drarinor.socialframe.RSS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.drarinor.socialframe.AppConstants;
import com.drarinor.socialframe.FrameLauncher;
import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SideFragmentRssTest {
  /**
   * Set by open() and read by menu() and list(), so a test must call open() before using them.
   */
  private MainActivity activity;

  @Test
  public void aTypedFeedIsAddedAndReadInThePagerByDayAndNight() throws Exception {
    // Port 0 picks a free port; site is built from it, so every item link points back to this
    // server.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    String site = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    String items = item(site, "Older story", "Mon, 01 Jan 2024 10:00:00 GMT") + item(site, "Newer story", "Tue, 02 Jan 2024 10:00:00 GMT");
    // Held in an AtomicReference so the handler, running on the server's thread, sees the items
    // the test sets later.
    AtomicReference<String> feed = new AtomicReference<>(items);
    server.createContext("/feed.xml", exchange -> {
      // The whole document is rebuilt on each request from the current items, so a refresh fetches
      // the new set.
      byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>Local news</title>"
          + "<link>" + site + "</link>" + feed.get() + "</channel></rss>").getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    try {
      open();
      ExpandableListView channels = activity.findViewById(R.id.expandableListView);
      int groups = channels.getExpandableListAdapter().getGroupCount();
      // The panel starts with 9 categories, so the new one is appended at index groups.
      assertEquals(9, groups);
      activity.findViewById(R.id.btn_add_rss).performClick();
      Dialog add = ShadowDialog.getLatestDialog();
      ((EditText) add.findViewById(R.id.dialog_rss_edittext)).setText(site.substring(7) + "feed.xml");
      ((Spinner) add.findViewById(R.id.dialog_rss_category)).setSelection(0);
      ((EditText) add.findViewById(R.id.dialog_rss_new_category)).setText("Local");
      add.findViewById(R.id.dialog_rss_add).performClick();
      View progress = activity.findViewById(R.id.progressBar_rss);
      // The bar turns GONE once the feed has been fetched, which is allowed up to 10 s of looper
      // time.
      assertTrue(FrameLauncher.runUntil(() -> progress.getVisibility() == View.GONE, 10000));
      assertEquals(groups + 1, channels.getExpandableListAdapter().getGroupCount());
      assertEquals("Local", channels.getExpandableListAdapter().getGroup(groups));
      // The channel takes its title from the feed's channel title, not from the typed address.
      assertEquals("Local news", ((RssFeedItem) channels.getExpandableListAdapter().getChild(groups, 0)).title);

      channels.expandGroup(groups);
      // The flat position counts every visible row before the child. With all earlier groups
      // collapsed, each takes one row, so child 0 of the last group is at groups + 1.
      channels.performItemClick(null, channels.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groups, 0)), 0);
      ListView stories = activity.findViewById(R.id.listview_detail);
      // Both counts are checked: the adapter holds the items, and the list has laid out rows for
      // them.
      assertTrue(FrameLauncher.runUntil(() -> stories.getCount() == 2 && stories.getChildCount() == 2, 10000));
      // Stories are listed newest pubDate first, so the feed's second item heads the list.
      assertEquals("Newer story", text(stories.getChildAt(0), R.id.rss_title));
      assertEquals("Local news", text(stories.getChildAt(0), R.id.rss_source));
      FrameLauncher.run(1000); // the saved copy is fetched anew behind the list
      // A third item with a later pubDate is added; the refresh must fetch it and show it at the
      // top.
      feed.set(items + item(site, "Newest story", "Wed, 03 Jan 2024 10:00:00 GMT"));
      activity.findViewById(R.id.btn_refresh_rss).performClick();
      assertTrue(FrameLauncher.runUntil(() -> stories.getCount() == 3 && stories.getChildCount() == 3, 10000));
      assertEquals("Newest story", text(stories.getChildAt(0), R.id.rss_title));

      // Row 2 is the oldest story after sorting, "Older story".
      stories.performItemClick(stories.getChildAt(2), 2, 2);
      ViewPager pager = activity.findViewById(R.id.pager_webview);
      // Pages are added only as the pager lays them out, so the test waits until page 2 exists.
      assertTrue(FrameLauncher.runUntil(() -> page(pager, 2) != null, 5000));
      assertEquals(View.VISIBLE, activity.findViewById(R.id.otherside_fragment_layout).getVisibility());
      assertEquals(2, pager.getCurrentItem());
      // The page is filled with loadDataWithBaseURL, and the HTML includes the story's text.
      assertTrue(shadowOf(page(pager, 2)).getLastLoadDataWithBaseURL().data.contains("Older story"));
      activity.findViewById(R.id.btn_rss_day_night).performClick();
      assertEquals("0", Utility.getPreferenceWithDefault(activity, "pref_rss_day_mode", "1"));
      // After the switch, the preference reads "0" and the page is loaded again with #DDDDDD in
      // its HTML.
      assertTrue(shadowOf(page(pager, 2)).getLastLoadDataWithBaseURL().data.contains("#DDDDDD"));
      assertEquals(R.drawable.btn_day, shadowOf(((ImageButton) activity.findViewById(R.id.btn_rss_day_night)).getDrawable()).getCreatedFromResId());
      WebView older = page(pager, 2);
      // A link followed in the page is not loaded there; it starts an activity with that URL as
      // its data.
      shadowOf(older).getWebViewClient().shouldOverrideUrlLoading(older, site + "Older-story");
      assertEquals(site + "Older-story", shadowOf(activity).getNextStartedActivity().getDataString());
      activity.findViewById(R.id.btn_rss_previous).performClick();
      assertEquals(1, pager.getCurrentItem());
      activity.findViewById(R.id.btn_rss_close).performClick();
      // INVISIBLE hides the layout while it keeps its place in the layout.
      assertEquals(View.INVISIBLE, activity.findViewById(R.id.otherside_fragment_layout).getVisibility());
    } finally {
      // stop(0) closes at once, and doing it in finally frees the port even when an assertion
      // fails.
      server.stop(0);
    }
  }

  @Test
  public void channelsAreRenamedMovedCopiedDeletedExportedAndImported() throws Exception {
    // Lines starting "__" are categories, and each "->" line is a channel under the category
    // before it. A channel's fields are split by "##": URL, title, then two more fields that the
    // asserted text shows are copied through unchanged.
    Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "rsslist.rss").toPath(),
        "__News\n->file:///news.xml##Daily##0001##(empty)\n__Photo\n".getBytes(StandardCharsets.UTF_8));
    open();
    ExpandableListView channels = activity.findViewById(R.id.expandableListView);
    channels.expandGroup(0);
    // Menu item 0 renames the channel.
    menu(channels, ExpandableListView.getPackedPositionForChild(0, 0), 0);
    Dialog rename = ShadowDialog.getLatestDialog();
    ((EditText) rename.findViewById(R.id.dialog_rss_new_title)).setText("Morning");
    rename.findViewById(R.id.dialog_rss_add).performClick();
    // Item 2 copies: spinner 0 with a new name puts the copy into a new category, "Copies", at the
    // end.
    menu(channels, ExpandableListView.getPackedPositionForChild(0, 0), 2);
    Dialog copy = ShadowDialog.getLatestDialog();
    ((Spinner) copy.findViewById(R.id.dialog_rss_category)).setSelection(0);
    ((EditText) copy.findViewById(R.id.dialog_rss_new_category)).setText("Copies");
    copy.findViewById(R.id.dialog_rss_add).performClick();
    // Item 1 moves: spinner 1 is Photo, so the channel leaves News, which stays as an empty
    // category.
    menu(channels, ExpandableListView.getPackedPositionForChild(0, 0), 1);
    Dialog move = ShadowDialog.getLatestDialog();
    ((Spinner) move.findViewById(R.id.dialog_rss_category)).setSelection(1);
    move.findViewById(R.id.dialog_rss_add).performClick();
    // Both channels carry the title Morning because the rename came before the copy and the move.
    assertEquals("__News\n__Photo\n->file:///news.xml##Morning##0001##(empty)\n__Copies\n->file:///news.xml##Morning##0001##(empty)\n",
        list());
    // Group 2 is Copies; item 3 on a group deletes it after confirmation.
    menu(channels, ExpandableListView.getPackedPositionForGroup(2), 3);
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    FrameLauncher.run(200);
    assertEquals(2, channels.getExpandableListAdapter().getGroupCount());
    String kept = list();

    activity.findViewById(R.id.btn_export_rss).performClick();
    Dialog export = ShadowDialog.getLatestDialog();
    // The export dialog comes pre-filled with "rsslist", and the file appears as rsslist.rss under
    // PATH_SOCIAL_FRAME.
    assertEquals("rsslist", text(export.findViewById(android.R.id.content), R.id.dialog_rss_new_title));
    export.findViewById(R.id.dialog_rss_add).performClick();
    assertEquals(activity.getString(R.string.rss_export_successful), ShadowToast.getTextOfLatestToast());
    assertEquals(kept, new String(Files.readAllBytes(new File(AppConstants.PATH_SOCIAL_FRAME, "rsslist.rss").toPath()), StandardCharsets.UTF_8));
    // Deleting group 0, News, leaves only Photo, so the import has something to restore.
    menu(channels, ExpandableListView.getPackedPositionForGroup(0), 3);
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    FrameLauncher.run(200);
    assertEquals(1, channels.getExpandableListAdapter().getGroupCount());
    activity.findViewById(R.id.btn_import_rss).performClick();
    // Item 0 is the file just exported; importing it restores exactly the exported text and both
    // groups.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    FrameLauncher.run(200);
    assertEquals(2, channels.getExpandableListAdapter().getGroupCount());
    assertEquals(kept, list());
  }

  @Test
  public void aFullScreenVideoGivesThePageBackWhenItIsLeftOrFails() {
    // Built directly with a "url" extra; setup() runs the lifecycle, so the WebView and its chrome
    // client exist.
    WebviewActivity browser = Robolectric.buildActivity(WebviewActivity.class, new Intent().putExtra("url", "http://localhost/story")).setup().get();
    WebView page = browser.findViewById(R.id.webview_rss);
    WebChromeClient chrome = shadowOf(page).getWebChromeClient();
    // The same steps run twice: first the video is left through onHideCustomView, then through a
    // playback error.
    for (boolean fails : new boolean[] {false, true}) {
      FrameLayout full = new FrameLayout(browser);
      VideoView video = new VideoView(browser);
      full.addView(video);
      video.requestFocus();
      AtomicBoolean hidden = new AtomicBoolean();
      // The callback records that the app told the page its custom view was dismissed.
      chrome.onShowCustomView(full, () -> hidden.set(true));
      // isShown needs the view and all its ancestors to be visible and attached, so the frame must
      // be in the window and the page hidden.
      assertTrue(full.isShown() && !page.isShown());
      // The app set this error listener on the video inside the frame; without it,
      // getOnErrorListener returns null and this line throws.
      if (fails) shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
      else chrome.onHideCustomView();
      assertTrue(hidden.get() && page.isShown());
    }
  }

  /** Long-presses the channel list's row of the given packed position and picks the menu item with the given id. */
  private void menu(ExpandableListView channels, long packed, int itemId) throws Exception {
    // Lets pending layout finish, so the rows exist and their positions are current.
    FrameLauncher.run(100);
    int position = channels.getFlatListPosition(packed);
    // getChildAt counts only visible rows, so a flat position of 5 with 2 as the first visible row
    // is child 3.
    View row = channels.getChildAt(position - channels.getFirstVisiblePosition());
    // A finger held on the row's free end, then lifted: the menu opens, and no click opens the channel.
    PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
    long down = SystemClock.uptimeMillis();
    // The finger goes down 5 px inside the row's right edge, halfway down the row.
    channels.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, row.getRight() - 5, row.getTop() + row.getHeight() / 2, 0));
    // A popup different from the one before shows that the long press fired; the finger is held
    // for up to 2 s of looper time.
    assertTrue(FrameLauncher.runUntil(() -> ShadowPopupMenu.getLatestPopupMenu() != before, 2000));
    // The up event reuses the down time, which ends the same gesture.
    channels.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, row.getRight() - 5, row.getTop() + row.getHeight() / 2, 0));
    FrameLauncher.run(100);
    // Displayed child 0 is still the channel list; a click on the row would have flipped to its
    // stories.
    assertEquals(0, activity.mRssFragment.viewFlipper.getDisplayedChild());
    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
    // The item is picked by calling the listener with the item found by id, rather than by
    // clicking in the popup.
    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
  }

  private static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

  /** The stored channel list. */
  private String list() throws Exception {
    return new String(Files.readAllBytes(new File(activity.getFilesDir(), "rsslist.rss").toPath()), StandardCharsets.UTF_8);
  }

  private static String item(String site, String title, String date) {
    // The link is the site plus the title with spaces turned into hyphens: "Older story" gives
    // site + "Older-story", which the link check follows.
    return "<item><title>" + title + "</title><link>" + site + title.replace(' ', '-') + "</link><pubDate>" + date
        + "</pubDate><description>" + title + " in full</description></item>";
  }

  /** The pager's page for the given article; each page's id is its position. */
  private static WebView page(ViewPager pager, int position) {
    for (int i = 0; i < pager.getChildCount(); i++) {
      // Pages are found by id because the pager's child order need not match the article
      // positions.
      if (pager.getChildAt(i).getId() == position) return (WebView) pager.getChildAt(i);
    }
    return null;
  }

  /** Opens the RSS panel with the side menu's RSS item. */
  private void open() throws Exception {
    activity = FrameLauncher.start();
    // The side menu is shown first, so its RSS item can be clicked.
    activity.toggleSideMenu();
    activity.findViewById(R.id.custom_menu_item_rss).performClick();
    // The 500 ms let the panel's transition complete before its visibility is checked.
    FrameLauncher.run(500);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.side_fragment_rss).getVisibility());
  }
}
