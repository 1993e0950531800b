/*
 * Toggles a friend row's selection: a checked item (selected 1) is unchecked, and anything else,
 * including a partly checked 2, is checked at once. Items whose path starts with "friends" first
 * show the shared friends warning, unless friendsWarningShown says it was already shown. The
 * dialog does not block, so the item is checked before the user answers it.
 */
package com.drarinor.socialframe.Facebook;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.drarinor.socialframe.R;

final class FriendCheckListener implements View.OnClickListener {

	FriendCheckListener(AlbumAdapter adapter, int position, ImageView checkBox)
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
	  			// A null path skips the warning and just checks the item.
	  			if (mediaitem.path != null && mediaitem.path.startsWith("friends")) {
					// The warning appears only once, because friendsWarningShown = true suppresses it
					// afterwards.
					if (!adapter.activity.friendsWarningShown) {
						new AlertDialog.Builder(adapter.activity).setTitle(adapter.activity.getText(R.string.warning)).setMessage(adapter.activity.getText(R.string.dialog_summary_fb_friends_album)).setPositiveButton(adapter.activity.getString(android.R.string.ok), new FriendWarningOkListener(this)).show();
						adapter.activity.friendsWarningShown = true;
	                } 
	  			}
				
				mediaitem.selected = 1;
				if (!adapter.activity.smallScreen) {
					checkBox.setImageResource(R.drawable.check_on);
				} else {
					checkBox.setImageResource(R.drawable.check_on_small);
				}
			}
		} catch (Exception e) {
		}
	}
	
	private int position;
	private AlbumAdapter adapter;
	private android.widget.ImageView checkBox;
}
