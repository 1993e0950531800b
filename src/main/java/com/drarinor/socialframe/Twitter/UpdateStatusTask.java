/*
 * Posts a tweet in the background to the statuses update endpoint, signed by a consumer from
 * TwitterAccount, then stores the returned status in the timeline database. doInBackground runs
 * postTweet, which posts the tweet, saves it under TwitterConstants.TW_Lock and reloads the
 * fragment's tweets. onPostExecute, on the UI thread, then pushes SideFragmentTw.unreadCount to
 * the menu item and drops the fragment reference.
 */
package com.drarinor.socialframe.Twitter;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.drarinor.socialframe.Utility;
import com.drarinor.socialframe.menu.SideFrameMenu;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

// Submit a status update.  When the update succeeds, update the
// user's latest status in the database.
final class UpdateStatusTask extends AsyncTask {
	private SideFragmentTw fragment;
	
	@Override
	protected final Object doInBackground(Object[] obj) {
		return postTweet(obj);
	}
	
	@Override
	protected final void onPostExecute(Object ret) {
		// postTweet always returns a non-null Boolean, so this unboxing cannot fail.
		boolean success = (Boolean) ret;
		if (success) {
			try {
				if (fragment != null && fragment.mainActivity != null)
					fragment.mainActivity.setTwitterUnreadCount(SideFrameMenu.MENU_ITEM_TW, SideFragmentTw.unreadCount);
			} catch (Exception e) {
				Log.e("TwttierManager", "getTimeline:updateNewTwCounter(): " + e.toString());
			}
		}
		// Releases the fragment so the finished task keeps no reference to it.
		fragment = null;
	}
	
	/**
	 * @param side fragment that is refreshed after a successful post
	 */
	public UpdateStatusTask(SideFragmentTw side) {
		this.fragment = side;
	}
	
	/**
	 * obj[0] is the status text and obj[1] a Long reply id, where 0 means not a reply. Returns
	 * true only when the post succeeded and addOrUpdate reported success.
	 */
	private Boolean postTweet(Object[] params) {
    	boolean success = false;
    	
    	try {
	    	final String status = (String) params[0];
	    	// A wrong type in either slot throws a ClassCastException, which is logged, and false
	    	// is returned.
	    	final Long replyId = (Long) params[1];
	    	
	    	final JSONObject timeline = postStatus(status, replyId);
			if (timeline != null) {
				// replyId != 0 selects which stored highest-id preference is compared and raised.
				success = saveTimeline(timeline, replyId != 0);
				if (success)
					if(fragment != null)
						fragment.loadTweetsFromDB(false);
			}
		} catch (Exception e) {
			Log.e("twitterManager", "UpdateStatus() error: " + e.toString());
		}
		return success;
    }
	
	private JSONObject postStatus(final String status, final long reply) {
		HttpURLConnection connection = null;
		JSONObject json = null;
		boolean success = false;
		BufferedReader reader = null;
		String result = null;
		try {
			final Uri.Builder builder = Uri.parse("https://api.twitter.com/1.1/statuses/update.json").buildUpon()
					.appendQueryParameter("status", status);
			// A zero or negative id leaves out in_reply_to_status_id, so the post is a plain
			// tweet.
			if (reply > 0)
				builder.appendQueryParameter("in_reply_to_status_id", String.valueOf(reply));
			// The parameters go in the query, which signpost signs; it never signs a form body.
			final URL url = new URL(builder.build().toString());
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			// Signing comes after the request is set up, and before getResponseCode sends it.
			TwitterAccount.createConsumer(fragment.getMainActivity()).sign(connection);
			// Any status other than 200, an empty body or an exception makes this method return
			// null.
			final int responseCode = connection.getResponseCode();
			if (responseCode == 200) {
				reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				final StringBuffer buffer = new StringBuffer();
				String line = "";
				while ((line = reader.readLine()) != null) {
					buffer.append(line).append("\n");
				}
				result = buffer.toString();
				if (result != null && !result.equals("")) {
					json = new JSONObject(result);
					success = true;
				}
			}
		} catch(Exception e) {
			Log.e("TwitterManager", "postRequest() HttpResponseException: "  + e.toString());
		}
		if (!success) return null;
		else return json;
	}
	
	private boolean saveTimeline(final JSONObject timeline, final boolean isReply) {
		// The highest tweet id saved so far for this kind of post, or 0 if none is stored.
		final long id;
		if (!isReply)
			id = Utility.getLongPreferenceWithDefault(fragment.getMainActivity(), "timeline_id", 0);
		else
			id = Utility.getLongPreferenceWithDefault(fragment.getMainActivity(), "timeline_mention_id", 0);
		boolean stored = false;
		if (timeline != null) {
			// The shared lock stops the open, write and close sequence from interleaving with
			// other users of the same adapter.
			synchronized (TwitterConstants.TW_Lock) {
				final TimelineAdapter db = fragment.getMainActivity().getServiceHolder().getTimelineAdapter();
				db.open();
				try {
					final long timelineId = timeline.getLong("id");
					// mbGetFullTimeLine only decides whether media is saved for an existing row; a
					// new row's media is saved whenever sync is on.
					stored = db.addOrUpdate(timeline, TwitterAccount.mbGetFullTimeLine);
					// Example: with a stored id of 500, a new id of 620 raises the preference to
					// 620, while 480 leaves it at 500.
					if (stored && timelineId > id) {
						if (!isReply) Utility.setLongPreference(fragment.getMainActivity(), "timeline_id", timelineId);
						else Utility.setLongPreference(fragment.getMainActivity(), "timeline_mention_id", timelineId);
					}
				} catch (Exception e) {
					Log.e("SocialFrameTwitter", "addOrUpdate timeline failed: " + e.getMessage());
				} finally {
					// Closes the adapter even after a failed write.
					db.close();
				}
			}
		}
		return stored;
	}
}
