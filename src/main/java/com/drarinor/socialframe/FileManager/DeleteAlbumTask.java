package com.drarinor.socialframe.FileManager;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

import java.io.File;

/**
 * Deletes a folder's image and .tmp files off the UI thread, then refreshes the grid.
 */
public final class DeleteAlbumTask extends AsyncTask {
	private FileManagerThumbnailView thumbnailView;

	public DeleteAlbumTask(FileManagerThumbnailView view) {
		this.thumbnailView = view;
	}

	protected final Object doInBackground(Object[] objArr) {
		return deleteAlbum(objArr);
	}

	protected final void onPostExecute(Object obj) {
		// bool is what deleteAlbum returned: false shows the error toast, and the grid is
		// refreshed either way.
		Boolean bool = (Boolean) obj;
		try {
			if (!bool.booleanValue()) {
				Utility.showPinkToast(this.thumbnailView, this.thumbnailView.getResources().getString(R.string.error_file_save), Toast.LENGTH_LONG);
			}
			this.thumbnailView.adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	private Boolean deleteAlbum(Object... params) {
		boolean result = true;
		int i = 0;
		try {
			String path = (String) params[0];
			FileItem item = (FileItem) params[1];
			File file = new File(path);
			// A missing path or a plain file is skipped and counts as success.
			if (file.exists() && file.isDirectory()) {
				item.checkState = 0;
				result = this.thumbnailView.helper.applyChanges();
				File[] listFiles = file.listFiles();
				int length = listFiles.length;
				// the folder itself is only removed when nothing but images and temp files were in it
				boolean hasOtherFiles = false;
				while (i < length) {
					File child = listFiles[i];
					if (Utility.isImageFile(child)) {
						child.delete();
					} else {
						if (child.getName().endsWith(".tmp")) {
							child.delete();
						} else {
							hasOtherFiles = true;
						}
					}
					i++;
				}
				if (!hasOtherFiles) {
					file.delete();
				}
				// The item leaves files even when the folder itself is kept.
				this.thumbnailView.files.remove(item);
				FileManagerThumbnailView.saveMainDirList(this.thumbnailView);
			}
		} catch (Exception e) {
			Log.e("SocialFrame", "deleteAlbum() failed!: " + e.toString());
		}
		return result;
	}
}
