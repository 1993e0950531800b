/*
 * Toggles an image's checkbox the same way as the folder version. The item is looked up in
 * thumbnailView.files by the stored position when clicked, so an index past the end of the list
 * throws and is silently ignored.
 */
package com.drarinor.socialframe.FileManager;

import android.view.View;
import android.widget.ImageView;

import com.drarinor.socialframe.R;

final class ImageCheckClickListener implements View.OnClickListener {
	private FileThumbnailAdapter adapter;
	private int position;
	private ImageView checkBox;

	ImageCheckClickListener(FileThumbnailAdapter adapter, int i, ImageView imageView) {
		this.adapter = adapter;
		this.position = i;
		this.checkBox = imageView;
	}

	public final void onClick(View view) {
		try {
			FileItem item = this.adapter.thumbnailView.files.get(this.position);
			// State 1 turns off and returns early; 0 or 2 falls through and becomes 1.
			if (item.checkState == 1) {
				item.checkState = 0;
				if (!this.adapter.thumbnailView.smallScreen) {
					this.checkBox.setImageResource(R.drawable.check_off);
					return;
				} else {
					this.checkBox.setImageResource(R.drawable.check_off_small);
					return;
				}
			}
			item.checkState = 1;
			if (this.adapter.thumbnailView.smallScreen) {
				this.checkBox.setImageResource(R.drawable.check_on_small);
			} else {
				this.checkBox.setImageResource(R.drawable.check_on);
			}
		} catch (Exception e) {
		}
	}
}
