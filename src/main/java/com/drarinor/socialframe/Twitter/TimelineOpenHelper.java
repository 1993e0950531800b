/*
 * Creates and opens the SQLite database "twitter" at schema version 1, which holds one timeline
 * table keyed by an autoincrement _id. On a version change it drops the table, sets timeline_id
 * and timeline_mention_id to 0, and recreates the table.
 */
package com.drarinor.socialframe.Twitter;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.Utility;

final class TimelineOpenHelper extends SQLiteOpenHelper {
	private MainActivity mActivity;
	
	public TimelineOpenHelper(MainActivity activity) {
		super(activity, "twitter", null, 1);
		mActivity = activity;
	}
	
    @Override
    public final void onCreate(SQLiteDatabase db) {

    	// This statement must stay in step with TimelineAdapter.resetTable, which runs the same
    	// schema.
    	db.execSQL("create table timeline (_id integer primary key autoincrement, "
    			+ "tw_id integer, user_id integer, screen_name text not null, message text not null, "
    			+ "source text not null, in_reply_to_status_id integer, "
    			+ "in_reply_to_screen_name text not null, favorited integer, created_at integer, "
    			+ "media_url text not null, profile_url text not null, is_new integer);");
    	
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
        	Log.w("Twitter_DB", "Upgrading database from version " + oldVersion + " to "
            + newVersion + ", which will destroy all old data");
        	db.execSQL("DROP TABLE IF EXISTS " + "timeline");
			// The stored highest ids are reset so they do not refer to tweets that were just
			// dropped.
			Utility.setLongPreference(mActivity, "timeline_id", 0);
			Utility.setLongPreference(mActivity, "timeline_mention_id", 0);
            onCreate(db);
        } catch (Exception e) {}
    }
}
