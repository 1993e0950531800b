package com.drarinor.socialframe;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Database-related class
 */
final class FileDbHelper extends SQLiteOpenHelper
{
    private static final String DATABASE_NAME = "filedata";
    /**
     * The path column is NOT NULL, so inserts without a path fail.
     */
    private static final String DATABASE_CREATE = "create table selectedfile (_id integer primary key autoincrement, "
            + "path text not null, check_tri_state integer);";

    /**
     * Raising this runs onUpgrade, which drops the table and all stored rows, then recreates it
     * empty.
     */
    private static final int DATABASE_VERSION = 1;


    public FileDbHelper(final Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public final void onCreate(final SQLiteDatabase db)
    {
        db.execSQL(DATABASE_CREATE);
    }


    /**
     * This method is called on an upgrade of the database. The database is
     * destroyed and a new one is created.
     */
    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion)
    {
        Log.w("SocialFrame_DB", "Upgrading database from version " + oldVersion
                + " to " + newVersion + ", which will destroy all old data");

        // Destroy and recreate
        db.execSQL("DROP TABLE IF EXISTS selectedfile");
        onCreate(db);
    }
}
