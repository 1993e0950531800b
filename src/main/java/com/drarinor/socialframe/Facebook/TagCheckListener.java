/*
 * Toggles a tagged friend row. Unchecking is immediate, while checking opens the same count dialog
 * as the photos of you folder and leaves the item unchecked until TagSyncDialogListener gets a
 * choice. Each item keeps its own preference: the sync number key followed by the item id.
 */
package com.drarinor.socialframe.Facebook;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class TagCheckListener implements View.OnClickListener {

	TagCheckListener(AlbumAdapter adapter, int position, ImageView checkBox)
	{
		this.adapter = adapter;
		this.position = position;
		this.checkBox = checkBox;
	}

	public final void onClick(android.view.View view) {
		try {
			MediaItem mediaitem = adapter.activity.items.get(position);
			if (mediaitem.selected == 1) {
				mediaitem.selected = 0;
				if (!adapter.activity.smallScreen)
					checkBox.setImageResource(R.drawable.check_off);
				else
					checkBox.setImageResource(R.drawable.check_off_small);
			} else {
				// With no stored value, the default "0" preselects "30", and a value that is not a
				// number falls back to the same index 0.
				String storedIndex = Utility.getPreferenceWithDefault(adapter.activity, "pref_fb_sync_number" + mediaitem.id, "0");
				int num = 0;
				try {
					num = Integer.parseInt(storedIndex);
				} catch(Exception ex) {}
				
				final CharSequence[] items = {"30", "50", "100", "150", "200", "500"};
				AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
				builder.setTitle(R.string.fb_album_photos_of_you_title);
				builder.setSingleChoiceItems(items, num, new TagSyncDialogListener(this, mediaitem));
				AlertDialog alert = builder.create();
				alert.show();
			}
		} catch (Exception e) {
		}
	}
	
	private int position;
	final AlbumAdapter adapter;
	final android.widget.ImageView checkBox;
}
