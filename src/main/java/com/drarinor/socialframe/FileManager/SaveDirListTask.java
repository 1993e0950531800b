/*
 * Saves the check marks with applyChanges in doInBackground, then closes the view's dbAdapter and
 * sets it to null. In onPostExecute a false result shows an error toast, and when finishOnSave is
 * set the activity is finished whether or not the save worked.
 */
package com.drarinor.socialframe.FileManager;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

public final class SaveDirListTask extends AsyncTask {
	private FileManagerThumbnailView view;
	private boolean finishOnSave;

	public SaveDirListTask(FileManagerThumbnailView thumbnailView,
			boolean finishOnSave) {
		this.view = thumbnailView;
		this.finishOnSave = finishOnSave;
	}

	protected final Object doInBackground(Object[] params) {
		return this.saveToDb();
	}

	@Override
	protected final void onPostExecute(Object o) {
		Boolean result = (Boolean) o;
		try {
			if (!result) {
				Utility.showPinkToast(
						this.view,
						this.view.getResources().getString(
								R.string.error_file_save), Toast.LENGTH_LONG);
			}
			if (this.finishOnSave) {
				this.view.finish();
			}
		} catch (Exception ex) {}
	}
	private Boolean saveToDb() {
		boolean result = true;
		try {
			result = this.view.helper.applyChanges();
			// If applyChanges throws, the adapter is left open.
			if (this.view.dbAdapter != null) {
				this.view.dbAdapter.close();
				this.view.dbAdapter = null;
			}
		} catch (Exception ex) {
			// Here an exception counts as failure, so the error toast is shown.
			result = false;
			Log.e("SocialFrame", "SaveToDB() failed!: " + ex.toString());
		}
		return result;
	}
}
