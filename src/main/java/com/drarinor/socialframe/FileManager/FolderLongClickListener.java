/*
 * Shows a popup for a folder. Item 0 shows the folder path, and item 1 offers deletion, which is
 * handled by a FolderMenuItemListener built around this listener.
 */
package com.drarinor.socialframe.FileManager;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.drarinor.socialframe.R;

final class FolderLongClickListener implements View.OnLongClickListener {
	final FileThumbnailAdapter adapter;
	final String folderPath;
	private String pathWithSlash;
	final FileItem entry;

	FolderLongClickListener(FileThumbnailAdapter adapter, String folderPath, String pathWithSlash, FileItem entry) {
		this.adapter = adapter;
		this.folderPath = folderPath;
		this.pathWithSlash = pathWithSlash;
		this.entry = entry;
	}

	public final boolean onLongClick(View view) {
		PopupMenu popupMenu = new PopupMenu(this.adapter.thumbnailView, view);
		Menu menu = popupMenu.getMenu();
		menu.add(0, 0, 0, "" + this.folderPath);
		// Camera folders get no delete entry and no menu listener, so their popup only shows the
		// path.
		if (!this.pathWithSlash.contains("DCIM/Camera")) {
			menu.add(0, 1, 0, this.adapter.thumbnailView.getResources().getString(R.string.delete));
			popupMenu.setOnMenuItemClickListener(new FolderMenuItemListener(this));
		}
		popupMenu.show();
		// Returns false, which reports the long click as not consumed.
		return false;
	}
}
