/*
 * Stores the chosen count index under the item's own key, then checks the item and its box and
 * closes the dialog. Unlike the photos of you listener, it leaves the sync enable preference
 * alone.
 */
package com.drarinor.socialframe.Facebook;

import android.content.DialogInterface;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class TagSyncDialogListener implements android.content.DialogInterface.OnClickListener {

	TagSyncDialogListener(TagCheckListener parent, MediaItem item) {
		this.parent = parent;
		this.item = item;
	}
	
	public final void onClick(DialogInterface dialog, int num) {
		Utility.setPreference(parent.adapter.activity, "pref_fb_sync_number" + item.id, "" + num);

		item.selected = 1;
        if(!parent.adapter.activity.smallScreen)
        	parent.checkBox.setImageResource(R.drawable.check_on);
        else
        	parent.checkBox.setImageResource(R.drawable.check_on_small);
		// A single-choice dialog stays open after a tap, so it is dismissed here.
		dialog.dismiss();
    }
	
    private TagCheckListener parent;
    private MediaItem item;
}
