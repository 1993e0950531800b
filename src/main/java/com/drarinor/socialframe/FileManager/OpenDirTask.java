/*
 * Saves the check marks of the level being left with applyChanges in doInBackground. Then, in
 * onPostExecute, it shows an error toast if the save returned false and opens path through
 * showImageDirImpl either way.
 */
package com.drarinor.socialframe.FileManager;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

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
				Utility.showPinkToast(this.view,
						this.view.getResources().getString(R.string.error_file_save), Toast.LENGTH_LONG);
			}
			// atRoot is cleared only after the save, because applyChanges picks the main or
			// per-folder write from it.
			this.view.atRoot = false;
			FileManagerThumbnailView.showImageDirImpl(this.view, this.path);
		} catch (Exception ex) {}
	}

	private Boolean saveToDb() {
		boolean result = true;
		try {
			result = this.view.helper.applyChanges();
		} catch (Exception ex) {
			// An exception counts as success, so no toast appears and the folder still opens.
			result = true;
			Log.e("SocialFrame", "SaveToDB() failed!: " + ex.toString());
		}
		return result;
	}
}
