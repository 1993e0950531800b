/*
 * Receives the choice from the photos of you count dialog, turns sync on, stores the chosen index,
 * and checks the folder through the parent's checkBox.
 */
package com.drarinor.socialframe.Facebook;

import android.content.DialogInterface;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class SyncNumberDialogListener implements android.content.DialogInterface.OnClickListener {

	SyncNumberDialogListener(FolderCheckListener parent, MediaItem item) {
		this.parent = parent;
		this.item = item;
	}
	
	public final void onClick(DialogInterface dialog, int num) {
		Utility.setPreference(parent.adapter.activity, "pref_fb_sync_enable", "1");
		// num is the list index, so picking "150" stores "3", which FolderCheckListener reads back
		// to preselect the same entry.
		Utility.setPreference(parent.adapter.activity, "pref_fb_sync_number", "" + num);

		item.selected = 1;
        if(!parent.adapter.activity.smallScreen)
        	parent.checkBox.setImageResource(R.drawable.check_on);
        else
        	parent.checkBox.setImageResource(R.drawable.check_on_small);
		dialog.dismiss();
    }
	
    private FolderCheckListener parent;
    private MediaItem item;
}
