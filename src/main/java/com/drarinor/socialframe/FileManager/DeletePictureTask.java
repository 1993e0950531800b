/*
 * Deletes one image in the background: its database record inside a transaction, then the file,
 * then its grid entry, then helper.applyChanges. onPostExecute runs back on the UI thread. It
 * shows an error toast when the result is false and refreshes the grid either way.
 */
package com.drarinor.socialframe.FileManager;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

import java.io.File;

public final class DeletePictureTask extends AsyncTask {
	private FileManagerThumbnailView thumbnailView;

	public DeletePictureTask(FileManagerThumbnailView view) {
		this.thumbnailView = view;
	}

	protected final Object doInBackground(Object[] objArr) {
		return deletePicture(objArr);
	}

	protected final void onPostExecute(Object obj) {
		Boolean bool = (Boolean) obj;
		try {
			if (!bool.booleanValue()) {
				Utility.showPinkToast(this.thumbnailView, this.thumbnailView.getResources().getString(R.string.error_file_save), Toast.LENGTH_LONG);
			}
			this.thumbnailView.adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	/**
	 * Expects params[0] to be the path String and params[1] to be its FileItem.
	 */
	private Boolean deletePicture(Object... params) {
		boolean result = true;
		try {
			String path = (String) params[0];
			FileItem item = (FileItem) params[1];
			File file = new File(path);
			// A missing file or a non-image path does nothing and reports true, so no toast
			// appears.
			if (file.exists() && Utility.isImageFile(file)) {
				this.thumbnailView.dbAdapter.beginTransaction();
				result = this.thumbnailView.dbAdapter.deleteFile(path);
				// The record removal commits only when deleteFile succeeds; the file is deleted
				// either way.
				if (result) {
					this.thumbnailView.dbAdapter.markTransactionSuccessful();
				}
				this.thumbnailView.dbAdapter.endTransaction();
				file.delete();
				thumbnailView.files.remove(item);
				// The &= keeps false if either the record deletion or applyChanges failed. For
				// example, true & false gives false, and the toast is shown.
				result &= this.thumbnailView.helper.applyChanges();
			}
		} catch (Exception e) {
			Log.e("SocialFrame", "deletePicture() failed!: " + e.toString());
		}
		return result;
	}
}
