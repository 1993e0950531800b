package com.drarinor.socialframe.FileManager;

import android.os.AsyncTask;
import android.util.Log;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

/**
 * Saves the current directory's check states before opening path.
 */
public final class OpenDirTask extends AsyncTask {
	private FileManagerThumbnailView view;
	private String path;

	/* Constructor */
	public OpenDirTask(FileManagerThumbnailView thumbnailView, String openDir) {
		this.view = thumbnailView;
		this.path = openDir;
	}

	@Override protected final Object doInBackground(Object[] params) {
		return this.saveToDb();
	}

	@Override protected final void onPostExecute(Object o) {
		Boolean result = (Boolean) o;
		try {
			if (!result) {
				Utility.showToast(this.view,
						this.view.getResources().getString(R.string.error_file_save), 1);
			}
			// isMainDir is cleared only after the save, because applyChanges picks the main or
			// per-folder write from it.
			this.view.isMainDir = false;
			FileManagerThumbnailView.access$4400(this.view, this.path);
		} catch (Exception ex) {}
	}

	private Boolean saveToDb() {
		boolean result = true;
		try {
			result = this.view.checkStateHelper.applyChanges();
		} catch (Exception ex) {
			// An exception counts as success, so no toast is shown for it.
			result = true;
			Log.e("SocialFrame", "SaveToDB() failed!: " + ex.toString());
		}
		return result;
	}
}
