/*
 * Stores tweets from JSON status objects in a local SQLite table named timeline and reads them
 * back as cursors. Callers open the adapter, call addOrUpdate for each status, optionally call
 * trimToLimit, then close it; mDb is set only between open and close. addOrUpdate looks up the row
 * by tweet id, updates or inserts it, starts a profile image load and, when sync is enabled, saves
 * the media to a file. It also records inserted row ids in newTimelineIds. trimToLimit deletes the
 * oldest rows beyond TwitterConstants.getMaxCount and lowers SideFragmentTw.unreadCount for any
 * deleted row that was inserted in this session.
 */
package com.drarinor.socialframe.Twitter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.util.Log;

import com.drarinor.socialframe.AppConstants;
import com.drarinor.socialframe.ImageLoadTask;
import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.Utility;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tweets database
 */
public class TimelineAdapter  {

	/**
	 * Both fields are null before open succeeds and after close; isClosed checks only the helper.
	 */
	private SQLiteDatabase mDb;
	private TimelineOpenHelper mDbHelper;
	/**
	 * Only downloadToFile is used here, to save tweet media images to disk.
	 */
	private final ImageCache imageCache = new ImageCache();
	/**
	 * Row ids inserted during this session. The list is not created here and must be set before
	 * addOrUpdate or trimToLimit runs.
	 */
	protected List<Long> newTimelineIds;
	
    // The fields we return
    public static final String KEY_ROWID = "_id";
    /**
     * The queries below select every key except the two user image keys, which are not columns of
     * the created table.
     */
    public static final String KEY_TW_ID = "tw_id";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_SCREEN_NAME = "screen_name";
    public static final String KEY_CREATED_AT = "created_at";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_IN_REPLY_TO_STATUS_ID = "in_reply_to_status_id";
    public static final String KEY_IN_REPLY_TO_SCREEN_NAME = "in_reply_to_screen_name";
    public static final String KEY_FAVORITED = "favorited";
    public static final String KEY_MEDIA_URL = "media_url";
    public static final String KEY_USER_IMAGE = "user_image";
    public static final String KEY_USER_IMAGE_LOCATION = "user_image_location";
    public static final String KEY_PROFILE_URL = "profile_url";
    /**
     * Stored as 1 for rows inserted by addOrUpdate, and 0 for updated rows and after markAllRead.
     */
    public static final String KEY_IS_NEW = "is_new";
    
    private MainActivity mActivity;

    public TimelineAdapter(MainActivity activity) {
    	mActivity = activity;
    }

    /**
     * Open the timeline database. If it cannot be opened, close everything and try
     * once more. If that fails too, the failure is logged.
     * @return this (self reference, allowing this to be chained in an initialisation call)
     */
    public final TimelineAdapter open() throws SQLException {
		try {
			mDbHelper = new TimelineOpenHelper(mActivity);
            mDb = mDbHelper.getWritableDatabase();
        } catch (Exception e) {
        	// close resets both fields before the retry, so if the retry also fails both stay null
        	// and the failure is only logged.
        	close();
        	try {
				mDbHelper = new TimelineOpenHelper(mActivity);
	            mDb = mDbHelper.getWritableDatabase();
        	} catch (Exception e2) {
        		Log.e("DatabaseAdapterTW", "***DatabaseAdapterTW open() failed! " + e.toString());
        	}
        }
        return this;
    }


    /**
     * Closes the helper before the database and clears both fields, so calling it twice or before
     * open does nothing more.
     */
    public final void close() {
        if (mDbHelper != null) {
            mDbHelper.close();
        }
        mDbHelper = null;
        if (mDb != null) {
            mDb.close();
        }
        mDb = null;
    }


    public final boolean isClosed() {
    	if (mDbHelper == null) return true;
    	else return false;
    }

    public final void markAllRead() {
        try {
			ContentValues args = new ContentValues();
			args.put(KEY_IS_NEW, 0);
			// A null where clause matches every row, so all tweets are marked as not new; any
			// failure is ignored.
			mDb.update("timeline", args, null, null);
		} catch (Exception e) {}
    }
    
    /**
     * Add new or update a tweet.
     * @param status timeline tweet
     * @param imageDownload should the media of an already stored tweet be downloaded
     * @return true if the addition or update was successful
     */
    public final boolean addOrUpdate(final JSONObject status, final boolean imageDownload) {
    	// Create or update a tweet corresponding to this status update.
    	boolean success = true;
    	try {
	    	// A missing required field throws here or below; the outer catch then skips the tweet
	    	// and returns false.
	    	final long tweetId = status.getLong("id");
	    	// Html.fromHtml decodes entities and strips tags, such as the link around source, so
	    	// plain text is stored.
	    	final String message = Html.fromHtml(status.getString("text")).toString();
	    	final String source = Html.fromHtml(status.getString("source")).toString();
	    	final String reply = status.getString("in_reply_to_status_id");
	    	final String replyName = status.getString("in_reply_to_screen_name");
	    	// The favorited flag is stored as 1 or 0.
	    	final int favorite = (status.getBoolean("favorited")) ? 1 : 0;
	    	long createdAt = 0;
			try {
				// Date.parse gives epoch milliseconds. If parsing fails, createdAt stays 0, so the
				// row sorts first in trimToLimit and is the first one deleted.
				createdAt = Date.parse(status.getString("created_at"));
			} catch (Exception e) {}
			final JSONObject user = status.getJSONObject("user");
			final long userId = user.getLong("id");
			final String name = user.getString("screen_name");
			final String profileUrl = user.getString("profile_image_url_https");
			final String imagePath = AppConstants.PATH_IMAGE_PROFILE_TW + userId + ".jpg";
			// Runs for every processed status, new or updated, with a per-user file path named by
			// the user id.
			new ImageLoadTask(mActivity, null).execute(profileUrl, imagePath, false);
			SideFragmentTw.OVERRIDE_PROFILE_IMAGES = false;
		
			JSONObject entities = null;
	    	String mediaUrl = "";
			try {
				entities = status.getJSONObject("entities");
			} catch (Exception e) {}
			// Only the first non-null entry of entities.media supplies mediaUrl. Without media it
			// stays "", which still satisfies the not-null media_url column.
			if (entities != null && !entities.equals("")) {
				JSONArray jsonMedia = null;
				try {jsonMedia = entities.getJSONArray("media");} catch (Exception e2) {}
				if (jsonMedia != null) {
					try {
						for (int i = 0; i < jsonMedia.length(); i++) {
							final JSONObject media = jsonMedia.getJSONObject(i);
							if (media != null && !media.equals("")) {
								mediaUrl = media.getString("media_url");
								break;
							}
						}
					} catch (Exception e) {}
				}
			}
			
			// -1 means no stored row, so rowId >= 0 selects the update path.
			long rowId = findRowIdByTweetId(tweetId);
			boolean update = rowId >= 0;
			if (update) {
				try {
		    		ContentValues values = buildValues(tweetId, userId, name, message,
		    				source, reply, replyName, favorite, createdAt, mediaUrl, profileUrl, 0);
		    		// update returns the number of changed rows; any count, including 0, is
		    		// reported as success.
		    		final long count = mDb.update("timeline", values, "_id" + "=" + rowId, null);
	    			// On update, media is saved only when the caller passes imageDownload and
	    			// pref_twitter_sync_enable is "1" (the default). The ":large" suffix is
	    			// appended to the URL.
	    			if (imageDownload && mediaUrl != null && !mediaUrl.equals("") &&
	    					Utility.getPreferenceWithDefault(mActivity, "pref_twitter_sync_enable",
	    							"1").equals("1"))
	    				imageCache.downloadToFile(mActivity, mediaUrl + ":large", tweetId);
	    			success = (count >= 0);
				} catch (Exception e) {
					Log.e("Twitter_DB", "*** DB update failed!!! ****");
					success = false;
				}
	    	} else {
	    		// Each tweet not yet stored counts as unread, and this happens before the insert
	    		// runs.
	    		SideFragmentTw.unreadCount++;
	    		try {
		    		ContentValues values = buildValues(tweetId, userId, name, message, 
		    				source, reply, replyName, favorite, createdAt, mediaUrl, profileUrl, 1);
					rowId = mDb.insert("timeline", null, values);
					// New tweets get their media saved whenever sync is enabled, whatever
					// imageDownload is.
					if (mediaUrl != null && !mediaUrl.equals("") &&
							Utility.getPreferenceWithDefault(mActivity, "pref_twitter_sync_enable",
									"1").equals("1"))
						imageCache.downloadToFile(mActivity, mediaUrl + ":large", tweetId);
					if (rowId >= 0) {
						// Records the row so trimToLimit can tell which deleted rows were counted
						// as unread. If newTimelineIds was never set, this throws and the method
						// returns false.
						newTimelineIds.add(new Long(rowId));
					} else
						success = false;
				} catch (Exception e) {
					Log.e("Twitter_DB", "*** DB add1 failed!!! ****" + e.toString());
					success = false;
				}
			}
	    } catch (Exception e) {
	    	Log.e("Twitter_DB", "*** addOrUpdate() failed!!! ****" + e.toString());
	    	success = false;
	    }
    	return success;
    }
    
    public final void trimToLimit() {
		Cursor c = fetchAllSortedByDate();
		try {
			if (c != null) {
				// Example: 120 rows and a maximum of 100 give count 20. The first 20 rows in
				// created_at ascending order, the oldest, are deleted.
				int count = c.getCount() - TwitterConstants.getMaxCount();
				if (c.getCount() == 0 || count <= 0) {
					c.close();
					return;
				}
				c.moveToFirst();
				for (int i = 0; i < count; i++) {
	                final long id = c.getLong(c.getColumnIndex(KEY_ROWID));
					deleteById(id);
					// A deleted row inserted during this session was counted in unreadCount, so
					// the count is lowered once for it.
					for (int j = 0; j < newTimelineIds.size(); j++) {
		            	if (newTimelineIds.get(j) == id) {
		            		SideFragmentTw.unreadCount--;
		                    break;
		            	}
		            }
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			Log.e("Twitter", "diplayLog() failed!");
		}
		// Also closes the cursor when an exception skipped the early close.
		if (c != null) c.close();
    }

    private boolean deleteById(final long id) {
    	boolean success = false;
        try {
			// True only when a row was removed; an unknown id returns false.
			success = (mDb.delete("timeline", KEY_ROWID + "=" + id, null) > 0);
		} catch (Exception e1) {
			Log.e("Twitter_DB", "*** delete() failed!!! ****");
		}
		return success;
    }

	/**
	 * Return a Cursor over the list of all tweets in the database.<br>
	 * return type: Cursor
	 */
	public final Cursor fetchAll() {
		// Returns null if the query fails, including when the database is not open. Callers must
		// check for null and close the cursor.
		Cursor mCursor = null;
		try {
			mCursor = mDb.query("timeline", new String[] {KEY_ROWID, KEY_TW_ID, KEY_USER_ID,
	                KEY_SCREEN_NAME, KEY_MESSAGE, KEY_SOURCE, KEY_IN_REPLY_TO_STATUS_ID, KEY_IN_REPLY_TO_SCREEN_NAME,
	                KEY_FAVORITED, KEY_CREATED_AT, KEY_MEDIA_URL, KEY_PROFILE_URL, KEY_IS_NEW}, null, null, null,
	                null, null);
		} catch (Exception e) {
			Log.e("Twitter_DB", "*** fetchAll() failed!!! ****");
		}
        return mCursor;
	}
	
	private Cursor fetchAllSortedByDate() {
		Cursor mCursor = null;
		try {
			// Selects the same columns as fetchAll, ordered by created_at ascending so the oldest
			// come first; trimToLimit relies on this order.
			mCursor = mDb.query("timeline", new String[] {KEY_ROWID, KEY_TW_ID, KEY_USER_ID,
	                KEY_SCREEN_NAME, KEY_MESSAGE, KEY_SOURCE, KEY_IN_REPLY_TO_STATUS_ID, KEY_IN_REPLY_TO_SCREEN_NAME,
	                KEY_FAVORITED, KEY_CREATED_AT, KEY_MEDIA_URL, KEY_PROFILE_URL, KEY_IS_NEW}, null, null, null,
	                null, KEY_CREATED_AT);
		} catch (Exception e) {
			Log.e("Twitter_DB", "*** fetchAll() failed!!! ****");
		}
        return mCursor;
	}
	
    private long findRowIdByTweetId(final long tweetId) {
    	Cursor c = null;
    	long rowId = -1;
    	// Find a status update with this id.
        try {
	            // A distinct query with the tweet id as a quoted literal. SQLite applies the
	            // column's integer affinity to it, so the literal still matches stored numbers.
	            c = mDb.query(true, "timeline", new String[] {KEY_ROWID}, "(" + KEY_TW_ID + "='" + tweetId + "')", null,
	                null, null, null, null);
        } catch (Exception e) {}
        // If several rows share the tweet id, the first one returned is used. If the query failed,
        // c is null and -1 is returned.
        if (c != null && c.getCount() > 0) {
        	c.moveToFirst();
        	rowId = c.getLong(c.getColumnIndex(KEY_ROWID));
        	c.close();
        	return rowId;
        }
        if (c != null) c.close();
        return -1;
    }
    
    private static ContentValues buildValues(final long tweetId, final long userId, final String name, final String message,
    		final String source, final String reply, final String replyName, final int favorite, final long createdAt,
    		final String mediaUrl, final String profileUrl, final int isNew) {
    	// isNew is 1 for inserts and 0 for updates; the keys match the table's columns.
    	ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_TW_ID, tweetId);
        initialValues.put(KEY_USER_ID, userId);
        initialValues.put(KEY_SCREEN_NAME, name);
        initialValues.put(KEY_MESSAGE, message);
        initialValues.put(KEY_SOURCE, source);
        initialValues.put(KEY_IN_REPLY_TO_STATUS_ID, reply);
        initialValues.put(KEY_IN_REPLY_TO_SCREEN_NAME, replyName);
        initialValues.put(KEY_FAVORITED, favorite);
        initialValues.put(KEY_CREATED_AT, createdAt);
        initialValues.put(KEY_MEDIA_URL, mediaUrl);
        initialValues.put(KEY_PROFILE_URL, profileUrl);
        initialValues.put(KEY_IS_NEW, isNew);
        return initialValues;
    }

    public final void resetTable() {
		// Recreates the table with the same schema as TimelineOpenHelper.onCreate. It then sets
		// timeline_id and timeline_mention_id to 0, the stored highest ids that saveTimeline
		// compares new tweets against.
		mDb.execSQL("DROP TABLE IF EXISTS " + "timeline");
    	mDb.execSQL("create table timeline (_id integer primary key autoincrement, "
	    			+ "tw_id integer, user_id integer, screen_name text not null, message text not null, "
	    			+ "source text not null, in_reply_to_status_id integer, "
	    			+ "in_reply_to_screen_name text not null, favorited integer, created_at integer, "
	    			+ "media_url text not null, profile_url text not null, is_new integer);");
    	Utility.setLongPreference(mActivity, "timeline_id", 0);
		Utility.setLongPreference(mActivity, "timeline_mention_id", 0);
    }
}
