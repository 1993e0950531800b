package com.drarinor.socialframe.Facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.ServiceHolder;

import com.drarinor.socialframe.AppConstants;
import com.drarinor.socialframe.FbAlbumDatabaseAdapter;
import com.drarinor.socialframe.FileDatabaseAdapter;
import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;
import com.drarinor.socialframe.imageDownload.DownloadManager;
import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class FacebookSync {
    private long startTime = 0;
    /**
     * Static, so one flag covers every instance. showError sets it, only startSync clears it, and
     * while it is set countJobDone never finishes the sync, even when the counts meet.
     */
    public static boolean mIsCancelledByError = false;
    /**
     * Static and volatile so a value written on one thread is seen by the fetch and download
     * threads. startSync clears it. The fetch methods test it on entry and before each further
     * page, and the response handlers test it before parsing.
     */
    public static volatile boolean mIsSyncCancel = false;
    /**
     * Maps an album id (the second part of a path such as me/123/456) to the photos parsed from
     * its pages. startSync replaces it with an empty map, so each sync fetches an album again the
     * first time one of its photos is needed. A key mapped to null counts as missing.
     */
    private volatile HashMap<String, List<MediaItem>> photosByAlbum;

    private Activity activity;
    private PathCache paths;
    /**
     * Set by initDatabase and nulled by close(). The selection helpers, startSync and
     * refreshFolderRecords use it without a null check, so they need an instance that is still
     * open.
     */
    public FbAlbumDatabaseAdapter dbFbAlbum = null;
    /**
     * The selected paths read at the start of each sync; each one is queued as a path job.
     */
    private String[] syncPaths;
    private int syncIndex;
    /**
     * Exactly one of these two is non-null, depending on which constructor was used.
     */
    MainActivity mainActivity = null;
    AlbumActivity albumActivity = null;

    /**
     * Built with the same PathCache instance that the peer-list helpers read through paths.
     */
    protected AlbumParser jsonParser;
    
    /**
     * Raised from the download pool's threads. A photo already on disk raises both counters, the
     * total first, so the counts can't meet while its job runs.
     */
    public final AtomicInteger totalCount = new AtomicInteger(), doneCount = new AtomicInteger();
    /**
     * Reset with the other counters by startSync and written to the log when the sync completes.
     */
    public final AtomicInteger updatedCount = new AtomicInteger();

    /**
     * Binds the instance to the album screen, so applyChanges, toggleAll and the progress calls
     * can use its items, path and level.
     */
    public FacebookSync(AlbumActivity albumActivity)
    {
    	this.albumActivity = albumActivity;
    	mainActivity =null;
    	activity = albumActivity;
        paths = new PathCache();
        jsonParser = new AlbumParser(albumActivity, paths);
        initDatabase();	      
    }
    
    /**
     * Binds the instance to the main screen. Methods that read albumActivity without a check, such
     * as applyChanges and toggleAll, need the album-screen constructor instead.
     */
    public FacebookSync(MainActivity mainActivity)
    {
    	albumActivity = null;
    	this.mainActivity =mainActivity;
    	activity = mainActivity;
        paths = new PathCache();
        jsonParser = new AlbumParser(mainActivity, paths);
        initDatabase();
    }

    /**
     * Creates and opens the album database adapter, which stays open until close() is called.
     */
    private void initDatabase() {
        dbFbAlbum = new FbAlbumDatabaseAdapter(activity);
        if (dbFbAlbum == null) {
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getText(R.string.cannot_access_db))
                    .setPositiveButton(activity.getString(android.R.string.ok),
                                       new SyncDialogListener(this))
                    .show();
        } else {
            dbFbAlbum.open();
        }
    }

    /**
     * Closes the adapter and nulls the field, so a second call does nothing.
     */
    public final void close() {
        if (dbFbAlbum != null) {
            dbFbAlbum.close();
            dbFbAlbum = null;
        }
    }

    /**
     * Writes the album screen's check states to the database inside a transaction, then fixes the
     * rows of the folders above the current path. It returns true without writing when there is
     * nothing to store. It returns false when any database step fails or throws; in that case the
     * transaction ends without being marked successful.
     */
    public final boolean applyChanges() {
        // Changes on the photos_of_you screen, or on a tag_friend path at level 3, are not stored:
        // the method reports success without touching the database.
        if (albumActivity.path.equals("photos_of_you")
                || (albumActivity.path.contains("tag_friend")
                        && albumActivity.level == 3)) {
            return true;
        }
        
        // Level 0 goes to applyChangesMain, which writes only the items and touches no ancestor
        // rows.
        if (albumActivity.level == 0) {
            return applyChangesMain();
        }

        boolean result = false;
        // With a null or empty item list there is nothing to write, and no transaction is begun.
        if (albumActivity.items == null) {
            return true;
        }
        if (albumActivity.items.size() == 0) {
            return true;
        }
        
        // Both flags start true. A checked item clears allDeselected, an unchecked one clears
        // allSelected, and a grey one clears both. Items [1, 1] leave only allSelected; [1, 0] or
        // [2, 2] leave neither. Since the list is non-empty, both can't stay true.
        boolean allSelected = true;
        boolean allDeselected = true;
        for (int i = 0; i < albumActivity.items.size(); i++) {
        	if (albumActivity.items.get(i).selected == 1) {
                //item is checked.
                allDeselected = false;
            } else if (albumActivity.items.get(i).selected == 2) {
                //item is grey.
                allSelected = false;
                allDeselected = false;
            } else {
                //item is unchecked.
                allSelected = false;
            }
        }
        
		// Every early return below ends the transaction first, so it is never left open after a
		// failed step.
		dbFbAlbum.beginTransaction();
        try {
            // Apply curren check box state to db.
            for (int i = 0; i < albumActivity.items.size(); i++) {
            	// When the whole folder is checked or unchecked, the item rows and everything
            	// under them are dropped, because the state is then recorded on the current path
            	// by removePathState or updatePathState.
            	if (allSelected) {
                    if (dbFbAlbum.removeFile(albumActivity.items.get(i).path) == false) {
						dbFbAlbum.endTransaction();
                    	return false;
                    }
                    if (!dbFbAlbum.deleteFolderContents(albumActivity.items.get(i).path)) {
						dbFbAlbum.endTransaction();
                        return false;
                    }
                } else if (allDeselected) {
                    if (dbFbAlbum.removeFile(albumActivity.items.get(i).path) == false) {
						dbFbAlbum.endTransaction();
                    	return false;
                    }
                    if (!dbFbAlbum.deleteFolderContents(albumActivity.items.get(i).path)) {
						dbFbAlbum.endTransaction();
                        return false;
                    }
                    
                } else if (albumActivity.items.get(i).selected == 0) {
                    // In a mixed folder, an unchecked item loses its own row and every row stored
                    // under it.
                    if (dbFbAlbum.removeFile(albumActivity.items.get(i).path) == false) {
						dbFbAlbum.endTransaction();
                    	return false;
                    }
                    if (!dbFbAlbum.deleteFolderContents(albumActivity.items.get(i).path)) {
						dbFbAlbum.endTransaction();
                        return false;
                    }
                    
                } else if (albumActivity.items.get(i).selected == 2) {
                    // Do nothing..
                } else {
                    // The old row is removed without checking the result, so an item with no row
                    // yet is fine. It is then stored with its own state, and the rows under it are
                    // cleared, since its state now covers them.
                    dbFbAlbum.removeFile(albumActivity.items.get(i).path);
                    if (dbFbAlbum.addFile(albumActivity.items.get(i).path, albumActivity.items.get(i).selected)
                            == -1) {
						dbFbAlbum.endTransaction();
                        return false;
                    }
                    if (!dbFbAlbum.deleteFolderContents(albumActivity.items.get(i).path)) {
						dbFbAlbum.endTransaction();
                        return false;
                    }
                }
            }

            // Each case fixes the ancestors differently. All checked collapses upward through
            // removePathState, all unchecked clears upward through updatePathState, and a mixed
            // folder greys the current path and its ancestors.
            if (allSelected) {
                result = removePathState(albumActivity.path, albumActivity.level);
                
            } else if (allDeselected) {
                result = updatePathState(albumActivity.path, albumActivity.level);

            } else {
                result = markAncestorsChecked(albumActivity.path, albumActivity.level);
            }

        } catch (Exception e) {
            // Any exception, including one from the ancestor helpers, ends the transaction
            // unmarked and reports failure.
            Log.e("SocialFrame", "applyChanagesToDB() failed!");
            dbFbAlbum.endTransaction();
            return false;
        }
        
        // The ancestor helper's result decides the commit: item writes that succeeded are still
        // left unmarked when the ancestor update returns false.
        if (result) {
			dbFbAlbum.markTransactionSuccessful();
		}
		dbFbAlbum.endTransaction();
        return result;
    }

    /**
     * Stores the level-0 items one by one without touching any parent rows. Unchecked items are
     * removed with everything under them, grey items are left as stored, and any other state is
     * written again with the rows under it cleared. A null or empty list returns true without
     * opening a transaction.
     */
    private boolean applyChangesMain() {
        if (albumActivity.items == null) {
            return true;
        }
        if (albumActivity.items.size() == 0) {
            return true;
        }
        
        boolean result = false;
        try {
			dbFbAlbum.beginTransaction();
			boolean itemResult = false;
            // Apply curren check box state to db.
            for (int i = 0; i < albumActivity.items.size(); i++) {
                if (albumActivity.items.get(i).selected == 0) {
                    if (dbFbAlbum.removeFile(albumActivity.items.get(i).path) == false) {
                    	dbFbAlbum.endTransaction();
                    	return false;
                    }
                    itemResult = dbFbAlbum.deleteFolderContents(albumActivity.items.get(i).path);
                    
                } else if (albumActivity.items.get(i).selected == 2) {
                    itemResult = true;
                } else {
                    dbFbAlbum.removeFile(albumActivity.items.get(i).path);
                    if (dbFbAlbum.addFile(albumActivity.items.get(i).path,
                    			albumActivity.items.get(i).selected) == -1) {
                    	dbFbAlbum.endTransaction();
                    	return false;
                    }
                    
                    itemResult = dbFbAlbum.deleteFolderContents(albumActivity.items.get(i).path);
                }
                if (!itemResult) {
					dbFbAlbum.endTransaction();
                    return false;
                }
            }
            // Reaching this line means every item succeeded, because a false itemResult returns
            // inside the loop, so result is true here.
            result = itemResult;

        } catch (Exception e) {
            // A thrown exception leaves result false, so the code below ends the transaction
            // without marking it.
            Log.e("SocialFrame", "applyChanagesToDB_main() failed!: " + e.toString());
        }
        
        if (result) {
			dbFbAlbum.markTransactionSuccessful();
		}
		dbFbAlbum.endTransaction();
        
        return result;
    }

    // Toggle the select drawables when click the bar item.
    public final synchronized void toggleAll() {
        // Check now.
        boolean checked = true;
        // Checked means every item is 1. [1, 1] becomes [0, 0], while [1, 2] or [0, 1] become all
        // 1, so grey items end up checked. An empty list counts as checked and changes nothing
        // besides the redraw.
        for (int i = 0; i < albumActivity.items.size(); i++) {
            if (albumActivity.items.get(i).selected != 1) {
                checked = false;
                break;
            }
        }
        // Toggle checked.
        if (checked) {
            for (int i = 0; i < albumActivity.items.size(); i++) {
            	albumActivity.items.get(i).selected = 0;
            }
        } else {
            for (int i = 0; i < albumActivity.items.size(); i++) {
            	albumActivity.items.get(i).selected = 1;
            }
        }
        // Redraw the image.
        albumActivity.gridView.invalidateViews();
    }

    // Utility...............................
    public static String getParentFolder2(String childPath) {
        // Returns everything before the last slash: me/123/456 gives me/123, and me/123 gives me.
        // With no slash, substring gets an end index of -1, which throws and is caught, so me
        // gives null; that null marks the top of the path for the ancestor walks. Null input and
        // strings of length 0 or 1 also give null.
        try {
            if (childPath.length() <= 1) {
                return null;
            }
            return childPath.substring(0, childPath.lastIndexOf(('/')));
        } catch (Exception e) {
            Log.e("SocialFrame", "getParentFolder() failed!");
            return null;
        }
    }
    
    /**
     * Returns the part after the last slash, so me/123/456 gives 456. With no slash, lastIndexOf
     * gives -1 and the whole string comes back. Null input and strings of length 0 or 1 give null.
     */
    public static String getFileName(String path) {
        try {
            if (path.length() <= 1) {
                return null;
            }
            return path.substring(path.lastIndexOf(('/')) + 1, path.length());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Scans every row and returns true when a row with the given check_tri_state has a path that
     * occurs anywhere inside path, so a checked me row matches me/123. Being a substring test, it
     * also matches path itself. The cursor is moved but not closed; the caller owns it. A null,
     * empty or failing cursor gives false.
     */
    public final boolean checkAncestorInDB(String path, Cursor cursor, int state) {
        if (cursor == null) {
            return false;
        }
        try {
            if (cursor.getCount() == 0) {
                return false;
            }
            cursor.moveToFirst();
            do {
                String rowPath = cursor.getString(cursor.getColumnIndex("path"));
                if (cursor.getInt(cursor.getColumnIndex("check_tri_state")) == state) {
                    if (path.contains(rowPath)) {
                        return true;
                    }
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            Log.e("SocialFrame", "checkAcestorDirInDB() failed!");
            return false;
        }
        return false;
    }

    /**
     * Returns the check_tri_state of the row whose path equals path exactly. A null cursor or no
     * matching row gives 0, while an empty cursor or an exception gives -1, so a 0 result does not
     * prove that a stored unchecked row exists.
     */
    public final int getCheckBoxState2(Cursor cursor, String path) {
        if (cursor == null) {
            return 0;
        }
        try {
            if (cursor.getCount() == 0) {
                return -1;
            }
            cursor.moveToFirst();
            do {
                String rowPath = cursor.getString(cursor.getColumnIndex("path"));
                if (path.equals(rowPath)) {
                    return cursor.getInt(cursor.getColumnIndex("check_tri_state"));
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            Log.e("SocialFrame", "getCheckBoxState() failed!");
            return -1;
        }
        return 0;
    }

    /**
     * Records that child is now wholly unchecked and fixes the folders above it. The child's row
     * is removed first, and at the top of the path that alone is enough. If a checked ancestor
     * covers the parent, the child's peers become explicit checked rows and the parent chain turns
     * grey, so the child is no longer implied checked. If no peer is still selected, the parent is
     * cleared the same way, recursively.
     */
    private boolean updatePathState(String child, int level) {
        boolean result = true;
        String parent = getParentFolder2(child);
        Cursor cFolder = null;
        
        result = dbFbAlbum.removeFile(child);
        
        if (parent == null) {
        	return true;
        }
        // The parent test runs first, so at the top level a failed remove still reports success.
        if (result == false) {
            return false;
        }
        try {
            cFolder = dbFbAlbum.fetchAllFiles();
            
            if (checkAncestorInDB(parent, cFolder, 1)) {
                // Add rest friends.
                if (!addRestFiles2(child, level)) {
                    return false;
                }
                // Check parent.
                result = markAncestorsChecked(parent, level - 1);
            } else if (checkNoDirSelected2(parent, child, level) == true) {
                result = updatePathState(parent, level - 1);
            }
        } catch (Exception e) {
        } finally {
            // An exception is swallowed and the last stored result is returned; the cursor is
            // closed either way.
            if (cFolder != null)
                cFolder.close();
        }
        return result;
    }

    /**
     * Records that child is wholly checked. If a checked ancestor already covers it, nothing
     * changes. If every other peer is also checked, the peer rows are deleted and the parent is
     * marked checked by recursing, so a full folder is held as one row. Otherwise child gets its
     * own checked row and the folders above it turn grey. For a top-level child the parent is
     * null, both tests give false, and the child is simply stored as checked.
     */
    private boolean removePathState(String child, int level) {
        String parent = getParentFolder2(child);

        Cursor c = null;
        boolean result = false;

        try {
            c = dbFbAlbum.fetchAllFiles();
            // Check if any a checked ancestor in the database.
            if (checkAncestorInDB(parent, c, 1)) {
                // Don't need to update the grey parent.
                return true;
            }
            // The peer list is chosen by level - 1, and the me override inside the helper picks
            // the album list when the parent is me.
            if (checkAllDirSelected2(parent, child, level - 1)) {
                //Select everything in the folder in the database.
                result = deleteAllFilesInFolderDB(parent, level - 1);
                if (!result) {
                    return false;
                }
                result = removePathState(parent, level - 1);
            } else {
                // Remove the child which is checked.
                result = dbFbAlbum.removeFile(child);
                if (!result) {
                    return false;
                }
                result = dbFbAlbum.addFile(child, 1) != -1;
                if (!result) {
                    return false;
                }
                if (parent != null) {
                    result = markAncestorsChecked(parent, level - 1);
                }
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Marks child and each folder above it grey (state 2). The walk stops at the top of the path,
     * or at the first folder whose parent is covered by a grey row. When the parent is covered by
     * a checked row, the peers of the current path are first added as checked, so they stay
     * selected once that ancestor turns grey. It returns true in every case, without checking the
     * database or addRestFiles2 results.
     */
    private boolean markAncestorsChecked(final String child, final int level) {
        String path = child;
        String parent = null;
        int curIndex = level;

        while (true) {
            parent = getParentFolder2(path);

            dbFbAlbum.deleteFile(path); 	// Remove grey ancestral path
            dbFbAlbum.addFile(path, 2); // Set grey ancestral path
            
            if (parent == null) {
                return true;
            }
            
            Cursor c = null;
            try {
                c = dbFbAlbum.fetchAllFiles(); 
                // If an ancestor is checked: Add the other entries of this level as checked.
                if (checkAncestorInDB(parent, c, 1)) {
                    addRestFiles2(path, curIndex);
                    
                    // If an ancestor is grey: Doesn't need to add.
                } else if (checkAncestorInDB(parent, c, 2)) {
                    return true;
                }
            } catch (Exception e) {
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            // Otherwise continue with the parent.
            path = parent;
            // curIndex drops by one for each folder climbed, so it stays the level of the new
            // path.
            curIndex--;
        }
    }

    /**
     * Adds every peer of chkPath, apart from chkPath itself, as a checked row. Peers come from
     * PathCache by level: 0 gives the main paths, 2 the album paths and 3 the photo paths, and a
     * parent of me forces level 2. At level 1 or any other value the array stays null, the loop
     * throws, and the catch logs and returns false. A null chkPath, or one with no parent, returns
     * false before any write.
     */
    private boolean addRestFiles2(String chkPath, int level) {
        if (chkPath == null) {
            return false;
        }

        String parentPath = getParentFolder2(chkPath);
        if (parentPath == null) {
            return false;
        }

        if ("me".equals(parentPath)) {
            level = 2;
        }
        
        String[] peerPaths = null;
        if (level == 0) {
            peerPaths = paths.mainPaths;
        } else if (level == 1) {
            // No peer paths at this level.
        } else if (level == 2) {
            peerPaths = paths.albumPaths;
        } else if (level == 3) {
        	peerPaths = paths.photoPaths;
        }
        
        try {
            for (int i = 0; i < peerPaths.length; i++) {
                if (!chkPath.equals(peerPaths[i])) {
                    dbFbAlbum.addFile(peerPaths[i], 1);
                }
            }
        } catch (Exception e) {
            Log.e("SocialFrame", "addRestFiles() failed!");
            return false;
        }
        return true;
    }

    /**
     * Returns true when every peer of chkPath except chkPath itself is in the list Utility returns
     * for filter true, so an empty peer list also gives true. A null parent or a null list gives
     * false, and so does the exception thrown for a level with no peer list.
     */
    private boolean checkAllDirSelected2(String parentPath, String chkPath, int level) {
        if (parentPath == null) {
            return false;
        }
        
        if ("me".equals(parentPath)) {
            level = 2;
        }
        
        String[] peerPaths = null;
        if (level == 0) {
            peerPaths = paths.mainPaths;
        } else if (level == 1) {
            // No peer paths at this level.
        } else if (level == 2) {
            peerPaths = paths.albumPaths;
        } else if (level == 3) {
        	peerPaths = paths.photoPaths;
        }

        try {
        	String[] filePaths = Utility.fetchFilePathsWithCheckFilter(true, dbFbAlbum);

            if (filePaths == null) {
                return false;
            }

            for (int i = 0; i < peerPaths.length; i++) {
                if (!chkPath.equals(peerPaths[i])) {
                    boolean exist = false;
                    for (int j = 0; j < filePaths.length; j++) {
                        if (filePaths[j].equals(peerPaths[i])) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        return false;
                    }
                }
            }
            return true;

        } catch (Exception e) {
            Log.e("SocialFrame", "checkAllDirSelected() failed!");
            return false;
        }
    }

    /**
     * The opposite test: true when no peer other than chkPath is in the filtered list. A null list
     * counts as nothing selected and gives true. An exception, such as one from a null peer list,
     * gives false, which stops updatePathState from climbing further.
     */
    private boolean checkNoDirSelected2(String parentPath, String chkPath, int level) {
        if ("me".equals(parentPath)) {
            level = 2;
        }
        String[] peerPaths = null;
        if (level == 0) {
            peerPaths = paths.mainPaths;
        } else if (level == 1) {
            // No peer paths at this level.
        } else if (level == 2) {
            peerPaths = paths.albumPaths;
        } else if (level == 3) {
        	peerPaths = paths.photoPaths;
        }

        try {
        	String[] filePaths = Utility.fetchFilePathsWithCheckFilter(true, dbFbAlbum);

            if (filePaths == null) {
                return true;
            }

            for (int i = 0; i < peerPaths.length; i++) {
                if (!chkPath.equals(peerPaths[i])) {
                    for (int j = 0; j < filePaths.length; j++) {
                        if (filePaths[j].equals(peerPaths[i])) {
                            return false;
                        }
                    }
                }
            }
            return true;

        } catch (Exception e) {
            Log.e("SocialFrame", "checkNoDirSelected() failed!");
            return false;
        }
    }

    /**
     * Deletes the row of every peer at the level, chkPath included, so removePathState can replace
     * them with one checked parent row. A level without a peer list throws inside the try and
     * returns false.
     */
    private boolean deleteAllFilesInFolderDB(String parentPath, int level) {
        if ("me".equals(parentPath)) {
            level = 2;
        }
        
        String[] peerPaths = null;
        if (level == 0) {
            peerPaths = paths.mainPaths;
        } else if (level == 1) {
            // No peer paths at this level.
        } else if (level == 2) {
            peerPaths = paths.albumPaths;
        } else if (level == 3) {
        	peerPaths = paths.photoPaths;
        }
        
        try {
            for (int i = 0; i < peerPaths.length; i++) {
                dbFbAlbum.deleteFile(peerPaths[i]);
            }
        } catch (Exception e) {
            Log.e("SocialFrame", "deleteAllFilesInFolder_DB() failed!");
            return false;
        }
        return true;
    }
    
    // Facebook Picture API.................................
    public final void startSync() {   
    	// Resets the per-sync state, reads the selected paths and queues each with DownloadManager
    	// as a path job, with this instance as the callback. Queuing runs on the calling thread.
    	// Any exception stops the main screen's progress and is logged.
    	try	{
    		syncIndex = 0;
			// A fresh map for each sync, so photo lists cached in an earlier sync are dropped.
			photosByAlbum = new HashMap<String, List<MediaItem>>();	// Re-allocation the hash table

			syncPaths = Utility.fetchFilePathsWithCheckFilter(false, dbFbAlbum);

    		mIsSyncCancel = false;
    		// Queuing counts as a job until every path is queued, so a path done before the next
    		// is queued can't end the sync.
    		totalCount.set(1);
    		doneCount.set(0);
    		updatedCount.set(0);
    		mIsCancelledByError = false;
			
			// Nothing selected: the album screen is told, and the main screen's sync ends here.
			if (syncPaths == null || syncPaths.length == 0) {
	            if (albumActivity != null) {
	            	albumActivity.runOnUiThread(new NothingToSyncRunnable(this));
	            }
	            if (mainActivity != null) {
	            	mainActivity.mFacebookFragment.stopProgress();
	            }
				return;
			}
	
	    	if (albumActivity != null) {
	    		albumActivity.runOnUiThread(new SyncDialogTask(albumActivity, 1));
	    	}
	    	
			// A cancel set while the dialog was being posted stops the sync before anything is
			// queued; the counters then stay at 1 and 0.
			if (mIsSyncCancel) return;	// Check whether it's cancelled or not.
			if (syncPaths == null) return;
			
			// Each path job is queued with a null URL and a null file name; only the path is
			// given.
			for (int i = 0; i < syncPaths.length; ++i) {
		    	DownloadManager.enqueue(null, null, syncPaths[i], this);
			}
			// Releases the queuing job counted by totalCount.set(1). Whichever call to
			// countJobDone brings doneCount equal to totalCount, this one or a later one, ends the
			// sync.
			countJobDone();
    	} catch (Exception e) {
            if (mainActivity != null) {
            	mainActivity.mFacebookFragment.stopProgress();
            }
            Log.e("syncStart", e.toString());
    	}
    }

    // Ulitity...............................................

    public final void downloadPhoto(String child) {
		// Queues the image for one photo path of the form owner/album/photo. It needs at least
		// three parts and a stored fb_user_name; both are used before the try, so a failure there
		// reaches the caller. A file already on disk returns without touching the counters. If the
		// album's photos are cached, the match is looked up there; otherwise every page of the
		// album is fetched, cached and searched.
		if (mIsSyncCancel) return;	// Check whether it's cancelled or not.

		String[] parts = Utility.splitString(child, "/");
		String fbUserName = Utility.getPreferenceWithDefault(activity, "fb_user_name", null);
		final String myName = fbUserName.replace(' ', '_');
		final String targetPath = AppConstants.PATH_IMAGE_SAVE_FB_ME + "Album-" + myName;
		// Example: photo path me/123/456 with user name A B is saved as PATH_IMAGE_SAVE_FB_ME +
		// Album-A_B/me_123_456.jpg.
		String targetPicPath = targetPath + "/" + parts[0] + "_" + parts[1] + "_" + parts[2] + ".jpg";
	
		// Check the presence of the original image file.
		if (Utility.isFileCached(targetPicPath)) {
		    // Done without notification.
		    return;
	    }
		
		// Cached lists are keyed by the album id, which is the second part of the path, so a hit
		// skips the network entirely.
		List<MediaItem> photos = photosByAlbum.get(parts[1]);
		if (photos != null) {
		    downloadMatchingPhoto(photos, child, targetPicPath);
		    return;
		}
		
		try {
			AccessToken accessToken = AccessToken.getCurrentAccessToken();

			Bundle paramsPicture = new Bundle();
			paramsPicture.putString("fields", "id,images");
			paramsPicture.putString("limit", "10000");
			
			// fullKey keeps the owner/album pair for the parser, while photosPath asks for the
			// album's photos edge by id alone.
			String fullKey = parts[0] + "/" + parts[1];
			String photosPath = parts[1] + "/photos";
			
			// Every page is requested at <album>/photos, later ones with the after cursor. Each
			// page is cached and searched for child.
			GraphRequest graphRequest = new GraphRequest(accessToken, photosPath, paramsPicture, HttpMethod.GET);
			GraphResponse response = graphRequest.executeAndWait();
			
			handlePhotoResponse(response, child, fullKey, targetPicPath);
			String nextCursor = getNextPageCursor(response);
			
			// Check next page.	
			while (nextCursor != null) {
				// A cancel takes effect between pages, not during a request.
				if (mIsSyncCancel) return;

				paramsPicture = new Bundle();
				paramsPicture.putString("fields", "id,images");
				paramsPicture.putString("limit", "10000");
				paramsPicture.putString("after", nextCursor);
					
				graphRequest = new GraphRequest(accessToken, photosPath, paramsPicture, HttpMethod.GET);
				response = graphRequest.executeAndWait();
				handlePhotoResponse(response, child, fullKey, targetPicPath);
				
				nextCursor = getNextPageCursor(response);
			}
		}
	    catch (Exception e) {
	        // Any exception, including a failed request, ends paging and reports the generic
	        // Facebook error through showError, which also blocks completion.
	        Log.e("addItem_Album", "error: " +  e.toString());
	        showError(activity.getResources().getString(R.string.error_facebook));
	        return;
	    }
    }

    /**
     * Shows progress, then queues the first photo in the list whose path equals matchPath, using
     * its full-size URL and the given file name. If nothing matches, nothing is queued, but the
     * album screen still gets the progress update.
     */
    private void downloadMatchingPhoto(List<MediaItem> photos, String matchPath, String saveFileName) {
        if (photos == null) {
        	return;
        }
        
        if (albumActivity != null) {
        	albumActivity.showProgress(doneCount.get(), totalCount.get());
        }
        
        for (int i = 0; i < photos.size(); i++) {
            MediaItem photo = photos.get(i);
            if (matchPath.equals(photo.path)) {
                DownloadManager.enqueue(photo.fullUrl, saveFileName, null, this);
                break;
            }
        }
    }
    
    /**
     * The two counters are read separately, so the values shown can come from different moments
     * while the download threads update them.
     */
    public final void notifyProgress() {
    	if (albumActivity != null) {
    		albumActivity.showProgress(doneCount.get(), totalCount.get());
    	}
    }
    
    /**
     * Counts a job done. The one job that makes the counts meet ends the sync, unless an error
     * has ended it already.
     */
    public final void countJobDone() {
    	// Example: with total 3 and done 2, this call raises done to 3, the values meet, and the
    	// sync finishes. Progress is shown before the finish runs.
    	boolean complete = doneCount.incrementAndGet() == totalCount.get();
    	notifyProgress();
    	if (complete && !mIsCancelledByError)
    		handleDownloadComplete();
    }
    
    /**
     * Runs on the thread whose call made the counts meet. The main screen stops its progress,
     * posts SyncCompleteRunnable to the UI thread, then clears its photos and starts a database
     * update. The album screen posts DownloadCompleteRunnable and passes null to showErrorMessage.
     */
    public final void handleDownloadComplete() {
    	Log.e("test", "handleDownloadComplete1:" + updatedCount);
    	
		if (mainActivity != null) {
			mainActivity.mFacebookFragment.stopProgress();
	    	mainActivity.runOnUiThread(new SyncCompleteRunnable(this));
		}

        if (albumActivity != null) {
        	albumActivity.runOnUiThread(new DownloadCompleteRunnable(this));
        }
	    
	    if (albumActivity != null) {
	    	albumActivity.showErrorMessage(null);
	    }
	    
	    if (mainActivity != null) {
	    	mainActivity.mPhotoController.clearPhotos();
	    	mainActivity.mPhotoController.startDbUpdate();
	    }
    }
    
    // Open graph.............................................................................
    private String getNextPageCursor(GraphResponse response) {
		// A null result, whether returned by the parser or caused by a caught exception such as a
		// missing JSON body, ends the calling page loop.
		String nextCursor = null;
		try {			
			JSONObject root = response.getJSONObject();
			nextCursor = AlbumParser.getNextPageCursor(root);
		} 
		catch (Exception e) {
		}
		
		return nextCursor;
    }
    
    /**
     * Handles one page of an album's photos for downloadPhoto. It reports a Graph error, or else
     * parses the page, merges it into photosByAlbum and queues child if the photo is on this page.
     * Each failure goes through showError, so one bad page marks the whole sync as ended by error.
     */
    private void handlePhotoResponse(GraphResponse response, String child, String fullKey, String targetPicPath) {
		try	{
			FacebookRequestError error = response.getError();
			if (error != null) {
				int err = error.getErrorCode();
				int code = error.getRequestStatusCode(); 
			    Log.e("PictureListener", "02 errorCode == " + err + " && requestCode == " + code);
			    
				// Only these two code pairs get their own message; every other error, for example
				// 100 with HTTP 403, shows the generic one. Each branch returns without parsing.
				if (err == 100 && code == 400) {
				    showError(activity.getResources().getString(R.string.error_network));	
				} else if (err == -1 && code == 503) {
				    showError(activity.getResources().getString(R.string.error_busy));
				} else {
				    showError(activity.getResources().getString(R.string.error_facebook));
				}
		        return;
			}
			
			try {
				if (mIsSyncCancel) return;

				JSONObject root = response.getJSONObject();
				// The parser gets fullKey, the owner/album pair, while the cache key below is only
				// its last part, the album id.
				List<MediaItem> photos = jsonParser.parsePictures(root, fullKey);

				String[] parts = Utility.splitString(fullKey, "/");
				
				if (parts.length > 0) {
					// The facebook's album key is separated by "/"; its last part is the album id.
					String key = parts[parts.length - 1];
					// Each page is added to the album's entry, so a later photo of the album is
					// found on whichever page it lies. A null list is stored in its place, and
					// later lookups then fetch the album again.
					List<MediaItem> cached = photosByAlbum.get(key);
					if (cached != null && photos != null)
						cached.addAll(photos);
					else
						photosByAlbum.put(key, photos);
						            
					 // Only this page's list is searched, so the photo is queued from whichever
					 // page holds it, while the merged entry serves later lookups.
					 if (photos != null) {
						downloadMatchingPhoto(photos, child, targetPicPath);
					 }
				}
			}
			catch (Exception e){
			    Log.e("PictureListener", "JSON Error:" + e.getMessage());
			    showError(activity.getResources().getString(R.string.error_json));
			    return;
			}
		} catch (Exception e) {
		    Log.e("PictureListener", "Error:" + e.getMessage());
		    showError(activity.getResources().getString(R.string.error_facebook));
		}
    }
    
    /**
     * Queues every photo of one album, given as owner/album. When the album's photos are cached,
     * each photo's file is queued unless it is already on disk. When they are not, the album's
     * pages are fetched, and for each page handleAlbumPhotosResponse stores the list and calls
     * back here, so the cached branch then handles that page.
     */
    public final void syncAlbumPhotos(String albumKey) {  
		if (mIsSyncCancel) return;	// Check if it's cancelled.		
		
		String fbUserName;
		String[] parts = Utility.splitString(albumKey, "/");
		List<MediaItem> photos = photosByAlbum.get(parts[1]);	// already photo data exists...

		if (photos != null) {
		    for (int j = 0; j < photos.size(); j++) {
		        MediaItem photo = photos.get(j);
		        String[] subparts = Utility.splitString(photo.path, "/");
		        
		        ServiceHolder.readPrivateFile(activity, "friendsname.txt");
		        
		        fbUserName = Utility.getPreferenceWithDefault(activity, "fb_user_name", null);
		        // The name is read inside the loop, outside the try below, so a missing
		        // fb_user_name fails on the first photo and reaches the caller.
		        final String myName = fbUserName.replace(' ', '_');
		        final String targetPath = AppConstants.PATH_IMAGE_SAVE_FB_ME + "Album-" + myName;
		        // Same naming as downloadPhoto: photo path me/123/456 becomes me_123_456.jpg in
		        // the Album folder.
		        final String targetPicPath = targetPath + "/" + subparts[0] + "_" + subparts[1] + "_" + subparts[2] + ".jpg";
		        
		        if (!Utility.isFileCached(targetPicPath)) {
		            DownloadManager.enqueue(photo.fullUrl, targetPicPath, null, this);
		        } else {
		        	totalCount.incrementAndGet();
		        	doneCount.incrementAndGet();
		        }
		        
                if (albumActivity != null) {
                    albumActivity.showProgress(doneCount.get(), totalCount.get());
                }
		    }
		    // Returning here keeps the cached branch from fetching the album again.
		    return;
		}

		try {
			AccessToken accessToken = AccessToken.getCurrentAccessToken();

			Bundle paramsPicture = new Bundle();
			paramsPicture.putString("fields", "id,images");
			paramsPicture.putString("limit", "10000");
			
			String fullKey = parts[0] + "/" + parts[1];
			String photosPath = parts[1] + "/photos";
			
			// As in downloadPhoto, the first page is also requested at <album>/photos.
			GraphRequest graphRequest = new GraphRequest(accessToken, photosPath, paramsPicture, HttpMethod.GET);
			GraphResponse response = graphRequest.executeAndWait();
			
			handleAlbumPhotosResponse(response, fullKey);
			String nextCursor = getNextPageCursor(response);
			
			// Check next page.	
			while (nextCursor != null) {
				if (mIsSyncCancel) return;

				paramsPicture = new Bundle();
				paramsPicture.putString("fields", "id,images");
				paramsPicture.putString("limit", "10000");
				paramsPicture.putString("after", nextCursor);
					
				graphRequest = new GraphRequest(accessToken, photosPath, paramsPicture, HttpMethod.GET);
				response = graphRequest.executeAndWait();
				handleAlbumPhotosResponse(response, fullKey);
				
				nextCursor = getNextPageCursor(response);
			}
		}
	    catch (Exception e) {
	        Log.e("addItem_Album", "error: " +  e.toString());
	        showError(activity.getResources().getString(R.string.error_facebook));
	        return;
	    }
    }
    
    private void handleAlbumPhotosResponse(GraphResponse response, String fullKey) {
		try	{
			FacebookRequestError error = response.getError();
			if (error != null) {
				int err = error.getErrorCode();
				int code = error.getRequestStatusCode(); 
			    Log.e("PictureListener", "02 errorCode == " + err + " && requestCode == " + code);
			    
				if (err == 100 && code == 400) {
				    showError(activity.getResources().getString(R.string.error_network));	
				} else if (err == -1 && code == 503) {
				    showError(activity.getResources().getString(R.string.error_busy));
				} else {
				    showError(activity.getResources().getString(R.string.error_facebook));
				}
		        return;
			}
			
			try {
				if (mIsSyncCancel) return;
					
				JSONObject root = response.getJSONObject();
				List<MediaItem> photos = jsonParser.parsePictures(root, fullKey);
				
				String[] parts = Utility.splitString(fullKey, "/");
					
				if (parts.length > 0) {
					// The facebook's album key is separated by "/"; its last part is the album id.
					String key = parts[parts.length - 1];
					// Unlike handlePhotoResponse, each page replaces the album's entry instead of
					// adding to it. The call below therefore walks only this page's photos, and
					// photos from earlier pages are not queued twice.
					photosByAlbum.put(key, photos);
						            
					if (photos != null) {
						// Calls back into syncAlbumPhotos with the same key; the entry just stored
						// sends it down the cached branch, so there is no second fetch. A null
						// page is stored too, but nothing is queued for it.
						syncAlbumPhotos(fullKey);
					}
				}
			}
			catch (Exception e) {
			    Log.e("PictureListener", "JSON Error:" + e.getMessage());
			    
			    showError(activity.getResources().getString(R.string.error_json));
			    return;
			}
		} catch (Exception e) {
		    Log.e("PictureListener", "Error:" + e.getMessage());
		    showError(activity.getResources().getString(R.string.error_facebook));
		}
    }
    
    /**
     * Lists the signed-in user's albums at me/albums, 100 per page, and queues each album as a
     * path job named userID/albumId. userID only prefixes those job paths; the request always asks
     * for me.
     */
    public final void syncAlbums(String userID) {
		if (mIsSyncCancel) return;
		    
		String fullKey = "me/albums";
		Utility.splitString(userID, "/");

		try {
			AccessToken accessToken = AccessToken.getCurrentAccessToken();

			Bundle paramsPicture = new Bundle();
			paramsPicture.putString("fields", "id,count");
			paramsPicture.putString("limit", "100");
			
			GraphRequest graphRequest = new GraphRequest(accessToken, fullKey, paramsPicture, HttpMethod.GET);
			GraphResponse response = graphRequest.executeAndWait();
			
			handleAlbumListResponse(response, userID);
			String nextCursor = getNextPageCursor(response);
			
			// Check next page.	
			while (nextCursor != null) {
				if (mIsSyncCancel) return;

				paramsPicture = new Bundle();
				paramsPicture.putString("fields", "id,count");
				paramsPicture.putString("limit", "100");
				paramsPicture.putString("after", nextCursor);
					
				graphRequest = new GraphRequest(accessToken, fullKey, paramsPicture, HttpMethod.GET);
				response = graphRequest.executeAndWait();
				handleAlbumListResponse(response, userID);
				
				nextCursor = getNextPageCursor(response);
			}
		}
	    catch (Exception e) {
	        Log.e("addItem_Album", "error: " +  e.toString());
	        showError(activity.getResources().getString(R.string.error_facebook));
	        return;
	    }
    }
    
    private void handleAlbumListResponse(GraphResponse response, String userID) {    	
		try	{
			FacebookRequestError error = response.getError();
			if (error != null) {
			    int err = error.getErrorCode();
			    int code = error.getRequestStatusCode(); 
			    Log.e("AlbumDownloadListener", "02 errorCode == " + err + " && requestCode == " + code);
			    
			    if (err == 100 && code == 400) {
			        showError(activity.getResources().getString(R.string.error_network));
			    } else if (err == -1 && code == 503) {
			        showError(activity.getResources().getString(R.string.error_busy));
			    } else {
			        showError(activity.getResources().getString(R.string.error_facebook));
			    }
		        return;
			}
			
			try	{
				if (mIsSyncCancel) return;

				JSONObject root = response.getJSONObject();
				List<MediaItem> albums = AlbumParser.parseAlbumCounts(root);

				for (int i = 0; i < albums.size(); i++) {
					// Example: userID me and album id 123 give the path job me/123, which has the
					// owner/album form that syncAlbumPhotos splits.
					DownloadManager.enqueue(null, null, userID + "/" + albums.get(i).id, this);
	            }
			}
			catch (Exception e){
			    Log.e("AlbumDownloadListener", "Error:" + e.getMessage());
			    showError(activity.getResources().getString(R.string.error_json));		    
			    return;
			}
		} catch (Exception e) {
		    Log.e("AlbumDownloadListener", "Error:" + e.getMessage());
		    showError(activity.getResources().getString(R.string.error_facebook));
		}
    }
    
    /**
     * Marks the sync as ended by error before anything else, so countJobDone no longer finishes
     * it, then reports the message. On the main screen it stops progress, posts a toast runnable
     * to the UI thread, and clears and reloads the photos. On the album screen it hands the
     * message to showErrorMessage. It can run once for each failing page, so reports can repeat.
     */
    private void showError(String errorString) {
        mIsCancelledByError = true;
        if (mainActivity != null)
        {
        	mainActivity.mFacebookFragment.stopProgress();
            mainActivity.runOnUiThread(new ToastRunnable(this, errorString));
        }
        
        if (albumActivity != null) {
        	albumActivity.showErrorMessage(errorString);
        }
        
        if (mainActivity != null) {
        	mainActivity.mPhotoController.clearPhotos();
        	mainActivity.mPhotoController.startDbUpdate();
        }
    }
    
    // Open my tagged pictures.................................................................
    public final void syncMyPhotos() {
	    // Fetches only the first page of me/photos and queues each photo not yet on disk; the page
	    // size comes from pref_fb_sync_number.
	    String taggedPhotosPath = "me/photos";
      
		try	{
    		if (mIsSyncCancel) return;   // Check if it's cancelled.

        	AccessToken accessToken = AccessToken.getCurrentAccessToken();

			Bundle paramsPicture = new Bundle();

			String syncValue = Utility.getPreferenceWithDefault(activity, "pref_fb_sync_number", "2");
			int value = 2;
			try {
				value = Integer.parseInt(syncValue);
			} catch (Exception e) {
				// Keep the default value 2.
			}
			// Setting 0 gives 30, 1 gives 50, 3 gives 150, 4 gives 200 and 5 gives 500. A setting
			// of 2, any other number, or an unparsable value keeps 100.
			int syncNumber = 100;
			switch (value) {
			case 0:
				syncNumber = 30;
				break;
			case 1:
				syncNumber = 50;
				break;
			case 3:
				syncNumber = 150;
				break;
			case 4:
				syncNumber = 200;
				break;
			case 5:
				syncNumber = 500;
				break;          		
			}

			paramsPicture.putString("limit", "" + syncNumber);
			paramsPicture.putString("fields", "id,images");

			GraphRequest graphRequest = new GraphRequest(accessToken, taggedPhotosPath, paramsPicture, HttpMethod.GET);
			GraphResponse response = graphRequest.executeAndWait();
			
			// Only the first page is fetched.
			handleTaggedPhotosResponse(response);
		}
	    catch (Exception e) {
	        Log.e("addItem_Album", "error: " +  e.toString());
	        showError(activity.getResources().getString(R.string.error_facebook));
	        return;
	    }
    }
    
    private void handleTaggedPhotosResponse(GraphResponse response) {
		try	{
			FacebookRequestError error = response.getError();
			if (error != null) {
				int err = error.getErrorCode();
				int code = error.getRequestStatusCode(); 
			    Log.e("FriendsDownloadListener", "02 errorCode == " + err + " && requestCode == " + code);
			    
				if (err == 100 && code == 400) {
				    showError(activity.getResources().getString(R.string.error_network));	
				} else if (err == -1 && code == 503) {
				    showError(activity.getResources().getString(R.string.error_busy));
				} else {
				    showError(activity.getResources().getString(R.string.error_facebook));
				}
		        return;
			}
			
		    try	{
				if (mIsSyncCancel) return;

				// Parse the JSON response
				JSONObject root = response.getJSONObject();
				final List<MediaItem> photos = AlbumParser.parsePhotosOfYou(root, "");

				final String fbUserName = Utility.getPreferenceWithDefault(activity, "fb_user_name", null);
				final String myName = fbUserName.replace(' ', '_');
				final String targetPath = AppConstants.PATH_IMAGE_SAVE_FB_ME + "Tag-" + myName;
						    	
				for (int j = 0; j < photos.size(); j++) {
			        MediaItem photo = photos.get(j); 
			        
			        // Tagged photos are saved by photo id in the Tag folder, not by path: id 456
			        // for user A B goes to Tag-A_B/456.jpg.
			        String basePath = targetPath + "/" + photo.id + ".jpg";
			        
			        if (!Utility.isFileCached(basePath)) {
			            DownloadManager.enqueue(photo.fullUrl, basePath, null, this);
			        } else {
			        	totalCount.incrementAndGet();
			        	doneCount.incrementAndGet();
			        }
			    }
			    
		    	if (albumActivity != null) {
		    		albumActivity.showProgress(doneCount.get(), totalCount.get());	// Check whether it is complete.
		    	}
			}
			catch (Exception e) {
			    Log.e("PhotoOfYouDownload", "JSON Error:" + e.getMessage());
			    
			    showError(activity.getResources().getString(R.string.error_json));
			    return;
			}
		} catch (Exception e) {
		    Log.e("FriendsDownloadListener", "Error:" + e.getMessage());
		    showError(activity.getResources().getString(R.string.error_facebook));
		}
    }
    
	/**
	 * Makes sure the local folder for each selected Facebook path has a checked row in the file
	 * database. photos_of_you maps to the Tag folder, and any path starting with me maps to the
	 * Album folder. A path matching neither reuses the folder chosen for the previous path. Any
	 * exception ends the pass early, and the finally block closes the adapter in every case.
	 */
	public final void refreshFolderRecords() {
    	// Refresh the current selected folder.
        String[] pathArray = Utility.fetchFilePathsWithCheckFilter(false, dbFbAlbum);
        if (pathArray == null) {
        	return;
        }
        
        FileDatabaseAdapter dbAdapter;
        dbAdapter = new FileDatabaseAdapter(activity);
        
        String folderPath = "";
        try {
        	dbAdapter.open();
        	for (int i = 0; i < pathArray.length; i++) {
        		if (pathArray[i] == null || pathArray[i].equals("")) {
        			continue;
        		}

        		if ("photos_of_you".equals(pathArray[i])) {
    		        String fbUserName = Utility.getPreferenceWithDefault(activity, "fb_user_name", null);
    		        final String myName = fbUserName.replace(' ', '_');
    		        final String targetPath = AppConstants.PATH_IMAGE_SAVE_FB_ME + "Tag-" + myName;
    		        folderPath = targetPath;
        		} else if (pathArray[i].startsWith("me")) {
    		        String fbUserName = Utility.getPreferenceWithDefault(activity, "fb_user_name", null);
    		        final String myName = fbUserName.replace(' ', '_');
    		        final String targetPath = AppConstants.PATH_IMAGE_SAVE_FB_ME + "Album-" + myName;
    		        folderPath = targetPath;
        		}

        		if (dbAdapter.isChecked(folderPath) == false) {
                	dbAdapter.deleteFile(folderPath);
                    dbAdapter.addFile(folderPath, 1); // Refresh.
        		}
        	}
        } catch (Exception e) {
        	return;
        } finally {
        	dbAdapter.close();
        }
	}
	 
	/**
	 * Maps a request to a sync mode. When skipIfAlreadySynced is set the result is 1; otherwise -1
	 * becomes 0 and any other mode passes through. Example: (false, -1) gives 0, (false, 3) gives
	 * 3 and (true, 3) gives 1.
	 */
	public static int resolveSyncMode(boolean skipIfAlreadySynced, int requestedMode) {
        if (skipIfAlreadySynced) {
            return 1;
        }
        return requestedMode == -1 ? 0 : requestedMode;
    }
}
