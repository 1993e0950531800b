/*
 * Toggles a folder's checkbox. At click time it fetches the item from thumbnailView.files by the
 * stored position, flips checkState, and swaps the drawable on the stored ImageView without
 * redrawing the grid.
 */
package com.drarinor.socialframe.FileManager;

import android.view.View;
import android.widget.ImageView;

import com.drarinor.socialframe.R;

final class FolderCheckClickListener implements View.OnClickListener {
	private FileThumbnailAdapter adapter;
	private int position;
	private ImageView checkBox;

	FolderCheckClickListener(FileThumbnailAdapter adapter, int i, ImageView imageView) {
		this.adapter = adapter;
		this.position = i;
		this.checkBox = imageView;
	}

	public final void onClick(View view) {
		try {
			FileItem item = this.adapter.thumbnailView.files.get(this.position);
			// Only state 1 turns off; both 0 and the mid state 2 become 1.
			if (item.checkState == 1) {
				item.checkState = 0;
				if (!this.adapter.thumbnailView.smallScreen) {
					this.checkBox.setImageResource(R.drawable.check_off);
				} else {
					this.checkBox.setImageResource(R.drawable.check_off_small);
				}
			} else {
				item.checkState = 1;
				if (this.adapter.thumbnailView.smallScreen) {
					this.checkBox.setImageResource(R.drawable.check_on_small);
				} else {
					this.checkBox.setImageResource(R.drawable.check_on);
				}
			}
		} catch (Exception e) {
		}
	}
}
