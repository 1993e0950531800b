/*
 * Builds the popup menu for an image: id 0 shows the path, id 1 deletes, and ids 2 to 4 rotate,
 * share and edit. ImageMenuItemListener handles all of them.
 */
package com.drarinor.socialframe.FileManager;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.drarinor.socialframe.R;

final class ImageLongClickListener implements View.OnLongClickListener {
	final FileThumbnailAdapter adapter;
	final String path;
	final FileItem entry;

	ImageLongClickListener(FileThumbnailAdapter adapter, String path, FileItem entry) {
		this.adapter = adapter;
		this.path = path;
		this.entry = entry;
	}

	public final boolean onLongClick(View view) {
		PopupMenu popupMenu;
		Menu menu;
		try {
			popupMenu = new PopupMenu(this.adapter.thumbnailView, view);
			menu = popupMenu.getMenu();
			menu.add(0, 0, 0, "" + this.path);
			menu.add(0, 1, 0, this.adapter.thumbnailView.getResources().getString(R.string.delete));
			// Paths ending in ".ellev" get only the path and delete entries.
			if (!this.path.endsWith(".ellev")) {
				menu.add(0, 2, 0, this.adapter.thumbnailView.getResources().getString(R.string.preference_photo_animation_transition_rotate));
				menu.add(0, 3, 0, this.adapter.thumbnailView.getResources().getString(R.string.share));
				menu.add(0, 4, 0, this.adapter.thumbnailView.getResources().getString(R.string.edit));
			}
			popupMenu.setOnMenuItemClickListener(new ImageMenuItemListener(this));
			popupMenu.show();
		} catch (Exception e) {
		}
		// Returns false, even when building the menu threw and nothing was shown.
		return false;
	}
}
