package com.drarinor.socialframe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.List;

/**
 * Class FileDatabaseAdapter
 */
public final class FileDatabaseAdapter {
    // Column names
    public static final String KEY_ROWID = "_id";
    public static final String KEY_FILE_PATH = "path";
    public static final String KEY_CHECKBOX_TRI_STATE = "check_tri_state";


    // UI context
    private Context mCtx = null;

    // Members
    private SQLiteDatabase database;
    /**
     * Wraps table selectedfile in database "filedata". open() must run first. After close(), the
     * add, delete, fetch and isChecked calls return -1, false or null, while the transaction
     * methods throw.
     */
    private FileDbHelper helper;


    /**
     * Constructor - takes the context to allow the database to be
     * opened/created.
     *
     * @param ctx the Context within which to work
     */
    public FileDatabaseAdapter(final Context ctx)
    {
        // The application context keeps the adapter from holding an activity.
        mCtx = ctx.getApplicationContext();
    }


    /**
     * Open the file database. If it cannot be opened, try to create a new
     * instance of the database. If it cannot be created, throw an exception to
     * signal the failure
     *
     * @throws android.database.SQLException
     *             if the database could be neither opened or created
     */
    public final void open() throws SQLException
    {
        helper = new FileDbHelper(mCtx);
        // getWritableDatabase creates the table on first use and throws if the database cannot be
        // opened.
        database = helper.getWritableDatabase();
    }


    /**
     * Close the file database
     */
    public final void close()
    {
        if (helper != null)
        {
            helper.close();
        }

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
     * @param string String to be escaped
     * @return the escaped String
     */
    private static String escape(final String string)
    {
        // Doubles quotes for the SQL literals built below: O'Neil becomes O''Neil.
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
            rowId = database.insert("selectedfile", null, content);
        }
        catch (Exception e)
        {
            // Failure
            Log.e("SocialFrame_DB", "*** addFile() failed!!! ****");
            // insert itself also returns -1 on failure, such as a null filename.
            rowId = -1;
        }

        return rowId;
    }


    /**
     * Delete the file from the database.
     *
     * @param filename Name of file to delete
     * @return true if no error occurred, false otherwise
     */
    public final boolean deleteFile(final String filename)
    {
        boolean deleted = false;

        // Escape string
        String escapedString = escape(filename);

        try
        {
            // Remove entry from table
            database.delete("selectedfile", KEY_FILE_PATH + "='" + escapedString + "'", null);
            // True whenever no exception occurred, even if no row matched.
            deleted = true;
        }
        catch (Exception e)
        {
            // Failure
        }

        return deleted;
    }


    /**
     * Delete the direct entries of a folder, keeping the folder itself,
     * entries of deeper subfolders and the excluded paths.
     *
     * @param folderName Name of folder to delete contents.
     * @param excludeNames Paths to exclude.
     * @return True if no error occurred, false otherwise.
     */
    public final boolean deleteFolderContentsExcept(final String folderName, final List<String> excludeNames)
    {
        // Boolean indicating if the delete was successful (database was valid).
        boolean deleted = false;

        // Escape string
        String escapedString = escape(folderName);

        // Prepare exclusions query
        String excludeNamesString = "";
        // Each excluded path adds one "!=" condition. An empty list adds none, and a null list
        // throws here, outside the try.
        for(int nameIndex = 0; nameIndex < excludeNames.size(); nameIndex++)
        {
            String escapedName = escape(excludeNames.get(nameIndex));
            excludeNamesString += " AND " +
                    KEY_FILE_PATH + " != '" + escapedName + "'";
        }


        // For folder "/p", "/p/a.jpg" is deleted. "/p/s/b.jpg" is kept by the NOT LIKE "/p/%/%"
        // clause, and "/p" itself is kept.
        try
        {
            // Only entries directly inside the folder are matched
            database.delete("selectedfile", KEY_FILE_PATH + " LIKE '" + escapedString + "/%' AND " +
                            KEY_FILE_PATH + " != '" + escapedString + "' AND " +
                            KEY_FILE_PATH + " NOT LIKE '" + escapedString + "/%/%'" + excludeNamesString,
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

        try
        {
            // The caller must close the returned cursor; null means the query failed.
            cursor = database.query("selectedfile", new String[]{KEY_ROWID, KEY_FILE_PATH,
                    KEY_CHECKBOX_TRI_STATE}, null, null, null, null, null);
        }
        catch (Exception e)
        {
            Log.e("SocialFrame_DB", "*** fetchAllFiles() failed!!! ****");
            cursor = null;
        }

        return cursor;
    }


    /**
     * True only when the first matching row has check_tri_state 1. Any other value, no row, or a
     * failed query gives false. With duplicate rows, the first one returned decides.
     */
    public final boolean isChecked(final String filename)
    {
        boolean success = false;
        Cursor cursor = null;

        // Escape string
        String escapedString = escape(filename);

        // Select
        try
        {
            cursor = database.query(true, "selectedfile", new String[]{
                            KEY_ROWID,
                            KEY_CHECKBOX_TRI_STATE
                    }, "(" + KEY_FILE_PATH + "='" + escapedString + "')", null,
                    null, null, null, null);
        }
        catch (Exception e)
        {
            // Cursor failed to open
        }

        if (cursor != null && cursor.getCount() > 0)
        {
            // Found value in database
            // Get first found entry
            cursor.moveToFirst();

            // Get value of check status
            int checkBoxStatus = cursor.getInt(cursor.getColumnIndex(KEY_CHECKBOX_TRI_STATE));

            // Close cursor
            cursor.close();

            // Success
            success = (checkBoxStatus == 1);
        }
        else
        {
            // Entry is not checked within database
            if (cursor != null)
            {
                cursor.close();
            }
        }

        // Return whether the entry is checked.
        return success;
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
