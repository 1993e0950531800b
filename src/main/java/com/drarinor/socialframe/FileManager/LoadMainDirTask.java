/*
 * Saves the current check marks through the helper's applyChanges in doInBackground. Then, in
 * onPostExecute, it shows an error toast if that returned false and reloads the root list either
 * way.
 */
package com.drarinor.socialframe.FileManager;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

public final class LoadMainDirTask extends AsyncTask {
	private FileManagerThumbnailView view;

	public LoadMainDirTask(FileManagerThumbnailView thumbnailView) {
		this.view = thumbnailView;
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
			this.view.reloadRoot();
		} catch (Exception ex) {}
	}
	private Boolean saveToDb() {
		boolean result = true;
		try {
			result = this.view.helper.applyChanges();
		} catch (Exception ex) {
			// An exception still yields true here, so no toast is shown and reloadRoot runs just
			// as after a save.
			result = true;
			Log.e("SocialFrame", "SaveToDB() failed!: " + ex.toString());
		}
		return result;
	}
}
