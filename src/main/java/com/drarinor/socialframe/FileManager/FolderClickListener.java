/*
 * Opens the tapped folder by passing its path to showImageDir; any exception is logged instead of
 * reaching the click dispatcher.
 */
package com.drarinor.socialframe.FileManager;

import android.util.Log;
import android.view.View;

final class FolderClickListener implements View.OnClickListener {
	private FileThumbnailAdapter adapter;
	private String path;

	FolderClickListener(FileThumbnailAdapter adapter, String path) {
		this.adapter = adapter;
		this.path = path;
	}

	public final void onClick(View view) {
		try {
			this.adapter.thumbnailView.showImageDir(this.path);
		}catch (Exception e){
			Log.e("FileThumbnailView","error opening a directory + "+e);
		}
	}
}
