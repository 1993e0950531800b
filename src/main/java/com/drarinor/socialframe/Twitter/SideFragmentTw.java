/*
 * Shows the Twitter timeline as a pull-to-refresh list backed by the local timeline table, with
 * controls to connect an account and compose tweets. onAttach binds the fragment to MainActivity
 * and clears unread flags. onCreateView wires the listeners, starts a TweetLoaderThread to fill
 * the list from the database, and installs the TweetAdapter. loadTweetsFromDB reads rows on a
 * background thread under TwitterConstants.TW_Lock and posts each Tweet, plus any missing profile
 * image load, to the UI thread. clearTweets resets the list and shows the connect prompt.
 */
package com.drarinor.socialframe.Twitter;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drarinor.socialframe.AppConstants;
import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.PullToRefreshListView;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;
import com.drarinor.socialframe.menu.SideFrameMenu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Main Twitter feed UI fragment showing a scrollable list of tweets.
 * Handles pull-to-refresh, swipe-to-refresh, new tweet composition,
 * profile image loading, and unread highlighting.
 */
public class SideFragmentTw extends Fragment {
    final ImageCache thumbnailCache = new ImageCache();
    /**
     * Profile bitmaps keyed by the user id as a string; a missing key makes loadTweetsFromDB queue
     * an image load for that user.
     */
    HashMap<String, Bitmap> profileImages;
    private List<TweetViewHolder> cachedItems;
    ArrayAdapter<Tweet> adapter;
    protected MainActivity mainActivity;
    List<Tweet> tweets;

    private List<Object> spareItems;
    Comparator<Tweet> tweetComparator = new TweetTimeComparator(this);

    /**
     * Static, so the flag is shared by every instance; onCreateView sets it to true on each view
     * creation.
     */
    public static boolean OVERRIDE_PROFILE_IMAGES;

    protected LinearLayout connectLayout;
    protected TextView notRegisteredText;
    protected ProgressBar progressBar;

    private LinearLayout connectButton;
    protected PullToRefreshListView listView;
    protected SwipeRefreshLayout swipeRefresh;
    protected ImageButton newTweetButton;
    /**
     * Static, so the count survives fragment re-creation; onAttach and clearTweets reset it to
     * zero.
     */
    protected static int unreadCount;

    public SideFragmentTw() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the activity and holder references lets them be collected once the fragment is
        // gone.
        mainActivity = null;
        cachedItems = null;
    }

    public final MainActivity getMainActivity() {
        return mainActivity;
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast is guarded, but the next line dereferences mainActivity unconditionally, so
        // this fragment requires a MainActivity host.
        if (activity instanceof MainActivity)
            mainActivity = (MainActivity) activity;
        // Registering here is what lets TwitterAccount.removeTwitterAccount reach this fragment
        // and clear it.
        mainActivity.mTwitterFragment = this;
        unreadCount = 0;
        cachedItems = new ArrayList<TweetViewHolder>();
        // Runs before onCreateView, when tweets and adapter are still null, so only the database
        // flag is cleared; the resulting exception is swallowed by markAllRead.
        markAllRead();
        super.onAttach(activity);
    }

    /**
     * Clears the stored unread flag first, then the in-memory highlight on each tweet, then
     * redraws. Any exception is ignored, but the timeline is always closed in finally.
     */
    final void markAllRead() {
        TimelineAdapter timeline = mainActivity.getServiceHolder().getTimelineAdapter();
        timeline.open();
        try {
            timeline.markAllRead();
            for (int i = 0; i < tweets.size(); i++)
            {
                Tweet t = tweets.get(i);
                t.highlighted = false;
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        } finally {
            timeline.close();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Created before the loader thread starts because that thread reads this map.
        profileImages = new HashMap<String, Bitmap>();

        // ******************** init layout *********************************************+
        View rootView = inflater.inflate(R.layout.listview_tw, container, false);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar_tw);
        progressBar.setVisibility(View.GONE);

        notRegisteredText = (TextView) rootView.findViewById(R.id.tv_not_registered_tw);
        notRegisteredText.setVisibility(View.GONE);

        connectLayout = (LinearLayout) rootView.findViewById(R.id.layout_connect_tw);
        connectLayout.setVisibility(View.GONE);
        connectButton = (LinearLayout) rootView.findViewById(R.id.btn_connect_tw);
        connectButton.setOnClickListener(new TwitterRefreshClickListener(this));

        newTweetButton = (ImageButton) rootView.findViewById(R.id.new_tweet_tw);
        newTweetButton.setOnClickListener(new ReplyClickListener(this));
        String account_valid = Utility.getPreferenceWithDefault(mainActivity,
                TwitterConstants.TW_ACCOUNT_VALID, "");
        // Only the exact preference value "1" enables composing; the default "" or any other value
        // leaves the button disabled.
        if (account_valid.compareTo("1") != 0)
            newTweetButton.setEnabled(false);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
        listView.setScroll2RefreshListener(new ScrollRefreshListener(this));

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container_tw);
        swipeRefresh.setColorSchemeResources(R.color.checkbox_green, R.color.orange,
                R.color.fbBlue, R.color.transparentRed);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));
        listView.setOnItemClickListener(new TweetItemClickListener(this));

        // ******************* end layout init ****************************************************+

        tweets = new ArrayList<Tweet>();
        spareItems = new ArrayList<Object>();
        OVERRIDE_PROFILE_IMAGES = true;

        Thread bringTweetsFromDB = new TweetLoaderThread(this, "executeUpdateTwInfoFromDB", true);
        bringTweetsFromDB.start();

        // Setting the adapter after starting the loader is fine because rows reach the list only
        // through runnables posted to the UI thread, which cannot run until this method returns.
        adapter = new TweetAdapter(this);
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);

        return rootView;
    }

    /**
     * Two tweets match when both createdAt and text are equal. tweetId is not compared. Runs in
     * linear time over the current list, on the UI thread that alone changes it.
     */
    boolean isDuplicate(Tweet tweet) {
        // For example, a tweet with the same createdAt and text as one already listed is reported
        // as a duplicate even if its tweetId differs.
        for (int i = 0; i < tweets.size(); i++) {
            if (tweet.createdAt == tweets.get(i).createdAt &&
                tweet.text.equals(tweets.get(i).text))
                return true;
        }
        return false;
    }

    /**
     * Updates the twitter list view with the information fetched from database.
     * */
    protected final void loadTweetsFromDB(boolean isRefresh) {
        // calls on the background thread
        try {
            TimelineAdapter timeline = mainActivity.getServiceHolder().getTimelineAdapter();
            timeline.open();
            // Holding TW_Lock makes this read exclusive with any other code that synchronizes on
            // the same lock.
            synchronized (TwitterConstants.TW_Lock) {
                Cursor cursor = null;
                try {
                    cursor = timeline.fetchAll();
                    if (cursor != null && cursor.getCount() != 0) {
                        cursor.moveToFirst();
                        do {
                            Tweet tw = new Tweet(this);
                            tw.userName = cursor.getString(cursor
                                    .getColumnIndex("screen_name"));
                            tw.source = cursor.getString(cursor
                                    .getColumnIndex("source"));
                            tw.createdAt = cursor.getLong(cursor
                                    .getColumnIndex("created_at"));
                            tw.mediaUrl = cursor.getString(cursor
                                    .getColumnIndex("media_url"));
                            tw.profileImageUrl = cursor.getString(cursor
                                    .getColumnIndex("profile_url"));
                            tw.text = cursor.getString(cursor
                                    .getColumnIndex("message"));
                            // screenName is always blank for database rows; the stored screen name
                            // goes into userName instead.
                            tw.screenName = "";
                            tw.userId = cursor.getLong(cursor.getColumnIndex("user_id"));
                            tw.replyToScreenName = cursor.getString(cursor
                                    .getColumnIndex("in_reply_to_screen_name"));
                            tw.favorited = cursor.getInt(cursor.getColumnIndex("favorited"));
                            tw.tweetId = cursor.getLong(cursor.getColumnIndex("tw_id"));
                            int isNew = cursor.getInt(cursor
                                    .getColumnIndex("is_new"));
                            // Only is_new == 1 highlights a tweet; 0 or any other value leaves it
                            // plain.
                            tw.highlighted = (isNew == 1);
                            if (profileImages.get("" + tw.userId) == null) {
                                String path = AppConstants.PATH_IMAGE_PROFILE_TW + tw.userId + ".jpg";
                                // Posted before the AddTweetRunnable for the same row, so the
                                // image task is queued ahead of the tweet on the UI thread.
                                getActivity().runOnUiThread(
                                        new ProfileImageTaskRunnable(this, tw, path));
                            }
                            // Each row is handed to the UI thread rather than added here, keeping
                            // list changes off this background thread.
                            getActivity().runOnUiThread(new AddTweetRunnable(this, tw));
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    // A failure part way through keeps the rows already posted; the remaining rows
                    // are skipped.
                    Log.e("TwListView", "updateTwInfoFromDB2() failed!" + e.toString());
                } finally {
                    if (cursor != null)
                        cursor.close();
                    timeline.close();
                    // Posted after all AddTweetRunnables from this pass, so the refresh runs once
                    // the loaded tweets are queued in order.
                    if (isRefresh)
                        getActivity().runOnUiThread(new RefreshTweetsRunnable(this));
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Formats an age relative to now: under a day gives hours or minutes, one to two days gives
     * days, and older gives month/day.
     */
    static String formatTimeAgo(long timeMilliseconds) {
        try {
            long diff = System.currentTimeMillis() - timeMilliseconds;
            // Integer division by 86,400,000 ms per day: a diff of 129,600,000 ms (1.5 days) gives
            // 1, so the result is "1d".
            int numberOfDays = (int) (diff / 86400000);
            if (numberOfDays > 0 && numberOfDays <= 2) {
                return numberOfDays + "d";
            } else if (numberOfDays > 2) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(timeMilliseconds);
                String day = cal.get(Calendar.DATE) + "";
                // Calendar.MONTH is zero-based, so 1 is added; both parts go through
                // Utility.padWithZero before joining with "/".
                return Utility.padWithZero(""+(cal.get(Calendar.MONTH) + 1)) + "/" + Utility.padWithZero(day);
            } else {
                // Reached for diffs under a day. Example: 3 h 20 min is 12,000,000 ms, giving 3
                // hours and "3h"; 45 min gives 0 hours and falls to "45m". A future timestamp
                // makes diff negative and lands in the minutes branch with a negative number.
                int numberOfHours = (int) ((diff / (1000 * 60 * 60)) % 24);
                if (numberOfHours > 0)
                    return numberOfHours + "h";
                else
                    return (int) ((diff / (1000 * 60)) % 60) + "m";
            }
        } catch (Exception e) {
            // Falls back to the full Date string if the calendar formatting throws.
            return new Date(timeMilliseconds).toString();
        }
    }

    protected final void clearTweets() {
        unreadCount = 0;
        // Clears both the database unread flags and the highlights before the lists are emptied.
        markAllRead();
        if (mainActivity != null && mainActivity instanceof MainActivity)
            mainActivity.setTwitterUnreadCount(SideFrameMenu.MENU_ITEM_TW, unreadCount);

        // Calling removeAll with the list itself empties it in place, keeping the same list
        // objects referenced elsewhere.
        cachedItems.removeAll(cachedItems);
        tweets.removeAll(tweets);
        spareItems.removeAll(spareItems);
        adapter.notifyDataSetChanged();
        // Showing the not-registered text and connect layout returns the screen to its
        // disconnected state.
        notRegisteredText.setVisibility(View.VISIBLE);
        connectLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the dialog for writing a new tweet, prefilled with "@replyTo " when replying.
     */
    static void showNewTweetDialog(SideFragmentTw fragment, String replyTo, long replyToId) {
        // Uses fragment.mainActivity as the dialog context, so the fragment must still be
        // attached.
        Dialog dialog = new Dialog(fragment.mainActivity, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.new_tweet);
        dialog.setCancelable(true);
        TextView counter = (TextView) dialog.findViewById(R.id.dialog_tw_counter);
        Button tweetButton = (Button) dialog.findViewById(R.id.dialog_tw_tweet);
        EditText input = (EditText) dialog.findViewById(R.id.dialog_tw_edittext);
        // The watcher gets the counter and tweet button so it can update them as the text changes.
        input.addTextChangedListener(new CharacterCountWatcher(fragment, input, counter, tweetButton));
        if (replyTo != null) {
            input.setText("@" + replyTo + " ");
            // Moves the cursor to the end of the "@name " prefix so typing continues after it.
            input.setSelection(input.getText().length());
        }
        // replyToId travels with the click listener, so the post is tied to the reply target
        // captured when the dialog opened.
        tweetButton.setOnClickListener(new PostTweetClickListener(fragment, input, replyToId, dialog));
        ((Button) dialog.findViewById(R.id.dialog_tw_cancel))
                .setOnClickListener(new DismissDialogClickListener(fragment, dialog));
        dialog.show();
    }
}
