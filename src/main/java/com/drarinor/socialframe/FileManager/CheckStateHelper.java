/*
 * Turns the tri-state check marks of the shown items into database rows and reads those rows back
 * for the checkboxes. applyChanges picks the top-level write (applyChangesMain) or the per-folder
 * write from view.atRoot. Each write runs inside one dbAdapter transaction that is marked
 * successful only when every step succeeded. toggleSelectAll flips all items between 0 and 1 and
 * redraws the grid. hasCheckedAncestor and getCheckBoxState scan a cursor over rows with path and
 * check_tri_state columns, and mergeTriState combines a checkbox with a stored state.
 */
package com.drarinor.socialframe.FileManager;

import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

import com.drarinor.socialframe.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class CheckStateHelper {
    private FileManagerThumbnailView view;

    public CheckStateHelper(FileManagerThumbnailView thumbnailView) {
		this.view = thumbnailView;
	}

    /**
     * A null or empty list returns true with nothing written. Example: states [1,1,1] delete every
     * child row and store currentPath with 1; [0,0] delete every child row and the currentPath
     * row; [1,0,2] delete the 0 row, rewrite the 1 row, leave the 2 row and store currentPath with
     * 2.
     */
    public final boolean applyChanges() {
		if (this.view.atRoot) {
			return this.applyChangesMain();
		}
		if (this.view.files == null) {
			return true;
		}
		if (this.view.files.size() == 0) {
			return true;
		}
		// State 1 clears all-unchecked, 2 clears both flags, and any other value, 0 included,
		// clears all-checked, so a list holding only 2s counts as mixed.
		boolean v_all_checked = true;
		boolean v_all_unchecked = true;
		for (int mi_index = 0; mi_index < this.view.files.size(); ++mi_index) {
			if (this.view.files.get(mi_index).checkState == 1) {
				v_all_unchecked = false;
			} else if (this.view.files.get(mi_index).checkState == 2) {
				v_all_unchecked = false;
				v_all_checked = false;
			} else {
				v_all_checked = false;
			}
		}
		boolean result = false;
		// Each failed step ends the transaction without markTransactionSuccessful and returns
		// false at once, so later items are not written.
		this.view.dbAdapter.beginTransaction();
		try {
			for (int mi_index_2 = 0; mi_index_2 < this.view.files.size(); ++mi_index_2) {
				boolean ok = false;
				// When all items agree, every child row is deleted, and only the folder row
				// written after the loop records the state, or is removed as well when all are
				// unchecked.
				if (v_all_checked) {
					ok = this.view.dbAdapter.deleteFile(this.view.files.get(mi_index_2).title);
					if (!ok) {
						this.view.dbAdapter.endTransaction();
						return false;
					}
				} else if (v_all_unchecked) {
					ok = this.view.dbAdapter.deleteFile(this.view.files.get(mi_index_2).title);
					if (!ok) {
						this.view.dbAdapter.endTransaction();
						return false;
					}
				} else if (this.view.files.get(mi_index_2).checkState == 0) {
					ok = this.view.dbAdapter.deleteFile(this.view.files.get(mi_index_2).title);
					if (!ok) {
						this.view.dbAdapter.endTransaction();
						return false;
					}
				} else if (this.view.files.get(mi_index_2).checkState != 2) {
					// Only the insert result counts here; -1 from addFile means failure.
					this.view.dbAdapter.deleteFile(this.view.files.get(mi_index_2).title);
					ok = this.view.dbAdapter.addFile(this.view.files.get(mi_index_2).title,
							this.view.files.get(mi_index_2).checkState) != -1L;
					if (!ok) {
						this.view.dbAdapter.endTransaction();
						return false;
					}
				} else {
					ok = true;
				}
				if (!ok) {
					this.view.dbAdapter.endTransaction();
					return false;
				}
			}
			// currentPath is the key of the folder's own row, which is deleted and then re-added
			// with 1 or 2, or only deleted.
			if (v_all_checked) {
				String v_parent_db_entry = this.view.currentPath;
				boolean ok = false;
				if (this.view.dbAdapter.deleteFile(v_parent_db_entry) && this.view.dbAdapter.addFile(v_parent_db_entry, 1) != -1L) {
					ok = true;
				}
				result = ok;
			} else if (v_all_unchecked) {
				String v_parent_db_entry = this.view.currentPath;
				boolean ok = this.view.dbAdapter.deleteFile(v_parent_db_entry);
				result = ok;
			} else {
				String v_parent_db_entry = this.view.currentPath;
				boolean ok = false;
				if (this.view.dbAdapter.deleteFile(v_parent_db_entry) && this.view.dbAdapter.addFile(v_parent_db_entry, 2) != -1L) {
					ok = true;
				}
				result = ok;
			}
		} catch (Exception ex) {
			result = false;
			Log.e("SocialFrame", "applyChanagesToDB() failed!");
		}
		if (result) {
			this.view.dbAdapter.markTransactionSuccessful();
		}
		this.view.dbAdapter.endTransaction();
		return result;
	}

    /**
     * Main-directory variant. Each item is a top-level directory, and deleteFolderContentsExcept receives its
     * title plus the paths of its immediate subdirectories.
     */
    private boolean applyChangesMain() {
		if (this.view.files == null) {
			return true;
		}
		if (this.view.files.size() == 0) {
			return true;
		}
		boolean result = false;
		try {
			this.view.dbAdapter.beginTransaction();
			result = this.view.files.size() == 0;
			for (int mi_index = 0; mi_index < this.view.files.size(); ++mi_index) {
				// Each title is used as a full path, and only its direct subfolders are collected,
				// not files or deeper levels.
				File v_file = new File(this.view.files.get(mi_index).title);
				List<String> v_restFiles = new ArrayList<String>();
				try {
					// listFiles gives null for a folder that is gone or unreadable; it then has no
					// subfolders to keep.
					File[] v_dir_files = v_file.listFiles();
					for (int fi_index = 0; v_dir_files != null && fi_index < v_dir_files.length; ++fi_index) {
						if (!v_dir_files[fi_index].isDirectory()) {
							continue;
						}
						v_restFiles.add(v_dir_files[fi_index].getPath());
					}
				} catch (Exception ex) {
					Log.e("SocialFrame", "addRestFiles() failed! in applyChangesToDB_main");
					// A listing failure ends the transaction unmarked and stops before any later
					// item.
					this.view.dbAdapter.endTransaction();
					result = false;
					return result;
				}
				// State 0 deletes the item's row, any state but 2 rewrites it, and both then call
				// deleteFolderContentsExcept. State 2 is left untouched.
				if (this.view.files.get(mi_index).checkState == 0) {
					boolean ok = this.view.dbAdapter.deleteFile(this.view.files.get(mi_index).title);
					if (!ok) {
						result = false;
						this.view.dbAdapter.endTransaction();
						return result;
					}
					result = ok = this.view.dbAdapter.deleteFolderContentsExcept(this.view.files.get(mi_index).title, v_restFiles);
				} else if (this.view.files.get(mi_index).checkState != 2) {
					boolean ok = false;
					this.view.dbAdapter.deleteFile(this.view.files.get(mi_index).title);
					if (this.view.dbAdapter.addFile(this.view.files.get(mi_index).title, this.view.files.get(mi_index).checkState) != -1L) {
						ok = true;
					}
					if (!ok) {
						result = false;
						this.view.dbAdapter.endTransaction();
						return result;
					}
					result = ok = this.view.dbAdapter.deleteFolderContentsExcept(this.view.files.get(mi_index).title, v_restFiles);
				} else {
					result = true;
				}
				// A false result from deleteFolderContentsExcept ends the transaction unmarked and
				// stops the loop; only a run through every item reaches markTransactionSuccessful.
				if (result) continue;
				this.view.dbAdapter.endTransaction();
				return result;
			}
		} catch (Exception ex) {
			result = false;
			Log.e("SocialFrame", "applyChanagesToDB_main() failed!: " + ex.toString());
		}
		if (result) {
			this.view.dbAdapter.markTransactionSuccessful();
		}
		this.view.dbAdapter.endTransaction();
		return result;
	}

    /**
     * If every item is 1, all become 0, otherwise all become 1, and an empty list counts as all
     * checked. At the external storage root, pref_500_px stores the new state as 0 or 1.
     */
    public final synchronized void toggleSelectAll() {
		boolean v_selected = true;
		for (int mi_index = 0; mi_index < this.view.files.size(); ++mi_index) {
			if (this.view.files.get(mi_index).checkState == 1) continue;
			v_selected = false;
			break;
		}
		if (v_selected) {
			for (int mi_index = 0; mi_index < this.view.files.size(); ++mi_index) {
				this.view.files.get(mi_index).checkState = 0;
			}
			if (this.view.currentPath.equals("" + Environment.getExternalStorageDirectory())) {
				Utility.setLongPreference(this.view, "pref_500_px", 0L);
			}
		} else {
			for (int mi_index = 0; mi_index < this.view.files.size(); ++mi_index) {
				this.view.files.get(mi_index).checkState = 1;
			}
			if (this.view.currentPath.equals("" + Environment.getExternalStorageDirectory())) {
				Utility.setLongPreference(this.view, "pref_500_px", 1L);
			}
		}
		// Redrawing the rows shows the changed states without building a new adapter.
		this.view.gridView.invalidateViews();
	}

    /**
	 * This method's task is to decide whether its description directory has
	 * been checked before by checking it's ancestor read from DB.
	 * 
	 * @param path
	 *            is the directory path to look up.
	 * @param dbCursor
	 *            is the cursor of DB.
	 * @return false -> not checked before, true -> has been checked
	 */

	public final boolean hasCheckedAncestor(String path, Cursor dbCursor, int i_check_state) {
		// Only a row whose path equals path exactly and whose state is 1 gives true; a null or
		// empty cursor gives false. The cursor's position is moved by the scan.
		if (dbCursor == null) return false;

		try {
			if (dbCursor.getCount() == 0) return false;
			dbCursor.moveToFirst();
			do {
				String v_path = dbCursor.getString(dbCursor.getColumnIndex("path"));
				int v_check_triState = dbCursor.getInt(dbCursor.getColumnIndex("check_tri_state"));
				if (v_check_triState == 1 && path.equals(v_path)) {
					return true;
				}
			} while (dbCursor.moveToNext());
		} catch (Exception ex) {
			Log.e("SocialFrame", "checkAcestorDirInDB() failed!");
		}

		return false;
	}

	/**
	 * Gives 0 for a null cursor or a path with no row, and -1 for an empty cursor or a read error.
	 * Otherwise it gives the stored check_tri_state of the first matching row.
	 */
	public final int getCheckBoxState(Cursor cursor, String path) {
		if (cursor == null) return 0;
		int check_triState = 0;
		try {
			if (cursor.getCount() == 0) {
				return -1;
			}
			cursor.moveToFirst();
			do {
				String v_path = cursor.getString(cursor.getColumnIndex("path"));
				if (path.equals(v_path)) {
					check_triState = cursor.getInt(cursor.getColumnIndex("check_tri_state"));
					break;
				}
			} while (cursor.moveToNext());
		} catch (Exception ex) {
			Log.e("SocialFrame", "getCheckBoxState() failed!");
			check_triState = -1;
		}
		return check_triState;
	}

	/**
	 * Example: (true, 0) gives 1, (false, -1) gives 0 and (false, 2) gives 2, so only the -1 from
	 * getCheckBoxState is turned into unchecked.
	 */
	public static int mergeTriState(boolean isChecked, int tri_state) {
		if (isChecked) {
			tri_state = 1;
		} else {
			if (tri_state == -1) {
				tri_state = 0;
			}
		}
		return tri_state;
	}
}
