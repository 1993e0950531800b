package com.drarinor.socialframe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Wraps table selectedfbalbum in database "albumdata". open() must run first. After close(), the
 * add, delete and fetch calls fail and return -1, false or null, while the transaction methods
 * throw.
 */
public final class FbAlbumDatabaseAdapter {
    // Column names
    public static final String KEY_ROWID = "_id";
    public static final String KEY_FILE_PATH = "path";
    public static final String KEY_CHECKBOX_TRI_STATE = "check_tri_state";

    // UI context
    private Context context = null;

    // Members
    private SQLiteDatabase database;
    private FbAlbumDbHelper helper;


    /**
     * Constructor - takes the context to allow the database to be
     * opened/created.
     *
     * @param ctx the Context within which to work
     */
    public FbAlbumDatabaseAdapter(final Context ctx)
    {
        // The application context keeps the adapter from holding an activity.
        context = ctx.getApplicationContext();
    }


    /**
     * Open the SelectFBAlbumDB. If it cannot be opened, try to create a new
     * instance of the database. If it cannot be created, throw an exception to
     * signal the failure
     *
     * @throws android.database.SQLException
     *             if the database could be neither opened or created
     */
    public final void open() throws SQLException
    {
        helper = new FbAlbumDbHelper(context);
        // getWritableDatabase creates the table on first use and throws if the database cannot be
        // opened.
        database = helper.getWritableDatabase();
    }


    /**
     * Close the SelectFBAlbumDB
     */
    public final void close()
    {
        if (helper != null)
        {
            helper.close();
        }

        // Nulling both lets close() run again without touching closed objects.
        helper = null;

        if (database != null)
        {
            database.close();
        }

        database = null;
    }


    /**
     * Escape the string before updating data to DB All ' characters are
     * doubled, so as to make the String DB compatible. replace ' <-> ''
     *
     * @param string
     *            String to be escaped
     * @return the escaped String
     */
    private static String escape(final String string)
    {
        // Doubles quotes for the SQL literals built below: O'Neil becomes O''Neil. A null stays
        // null, and the WHERE text then matches only the stored text "null".
        return string != null ? string.replace("'", "''") : string;
    }


    /**
     * @param filename Create a new file using the filename and updating the
     *            value of the files data corresponding the column names
     *            provided {file_path, checkbox_tri_state}
     * @param checkboxTriState
     *            State of file
     * @return rowId or -1 if failed
     */
    public final long addFile(final String filename, final int checkboxTriState)
    {
        long rowId;

        // Fill in the file data
        ContentValues content = new ContentValues();
        content.put(KEY_FILE_PATH, filename);
        content.put(KEY_CHECKBOX_TRI_STATE, checkboxTriState);

        try
        {
            // Insert row
            rowId = database.insert("selectedfbalbum", null, content);
        }
        catch (Exception e)
        {
            // Failure
            Log.e("SelectFBAlbumDatabaseAdapter", "*** addFile() failed!!! ****");
            // insert itself also returns -1 on failure, such as a null filename against the NOT
            // NULL path column.
            rowId = -1;
        }

        return rowId;
    }


    /**
     * Delete the file from the database.
     *
     * @param filename Name of file to delete
     * @return true if deleted, false otherwise
     */
    public final boolean deleteFile(final String filename)
    {
        // True only when at least one row was removed; removeFile below returns true even when
        // nothing matched.
        boolean deleted = false;

        // Escape string
        String escapedString = escape(filename);

        try
        {
            // Remove entry from table
            if (database.delete("selectedfbalbum", KEY_FILE_PATH + "='" + escapedString + "'", null) > 0)
            {
                // Deleted
                deleted = true;
            }
        }
        catch (Exception e)
        {
            // Failure
            Log.e("SelectFBAlbumDatabaseAdapter", "*** deleteFile() failed!!! ****");
        }

        return deleted;
    }


    /**
     * Delete the file from the database.
     *
     * @param filename Name of file to delete
     * @return true if no error occurred, false otherwise
     */
    public final boolean removeFile(final String filename)
    {
        boolean deleted = false;

        // Escape string
        String escapedString = escape(filename);

        try
        {
            // Remove entry from table
            database.delete("selectedfbalbum", KEY_FILE_PATH + "='" + escapedString + "'", null);
            deleted = true;
        }
        catch (Exception e)
        {
            // Failure
        }

        return deleted;
    }


    /**
     * @param folderName Name of folder to delete.
     * @return True if no error occurred, false otherwise.
     */
    public final boolean deleteFolderContents(final String folderName)
    {
        // Boolean indicating if the delete was successful (database was valid).
        boolean deleted = false;

        // Escape string
        String escapedString = escape(folderName);

        // Removes every path starting with folderName, at any depth, and keeps the row equal to
        // folderName.
        try
        {
            // Delete all entries starting with the folder path, except the folder itself
            database.delete("selectedfbalbum", KEY_FILE_PATH + " LIKE '" + escapedString + "%' AND " +
                            KEY_FILE_PATH + " != '" + escapedString + "'",
                            null);
            deleted = true;
        }
        catch (Exception e)
        {
            // Failure
        }

        return deleted;
    }


    /**
     * Return a Cursor over the list of all the files in DB
     * containing columns {_id, path, check_tri_state}
     *
     * @return Cursor over all the files
     */
    public final Cursor fetchAllFiles()
    {
        Cursor cursor;

        // The caller must close the returned cursor; null means the query failed.
        try
        {
            cursor = database.query("selectedfbalbum", new String[] { KEY_ROWID, KEY_FILE_PATH,
                                    KEY_CHECKBOX_TRI_STATE}, null, null, null, null, null);
        }
        catch (Exception e)
        {
            Log.e("SelectFBAlbumDatabaseAdapter", "*** fetchAllFiles() failed!!! ****");
            cursor = null;
        }

        return cursor;
    }


    /**
     * Changes made between begin and end commit only if markTransactionSuccessful ran in between;
     * otherwise endTransaction rolls them back.
     */
    public final void beginTransaction()
    {
        database.beginTransaction();
    }


    public final void markTransactionSuccessful()
    {
        database.setTransactionSuccessful();
    }


    public final void endTransaction()
    {
        database.endTransaction();
    }
}
