/*
 * Applies the text typed in a rename dialog to either a category name or one feed's title. It then
 * refreshes the channel adapter on the UI thread, saves the channels, and closes the dialog and
 * the popup menu.
 */
package com.drarinor.socialframe.RSS;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

final class EditFeedClickListener implements View.OnClickListener {
	final SideFragmentRss fragment;
	private EditText textField;
	private int childIndex;
	private int groupIndex;
	private Dialog dialog;
	private PopupMenu menu;

	EditFeedClickListener(SideFragmentRss fragment, int childIndex, int groupIndex, EditText editText, Dialog dialog, PopupMenu popupMenu){
		this.fragment = fragment;
		this.childIndex = childIndex;
		this.groupIndex = groupIndex;
		this.textField = editText;
		this.dialog = dialog;
		this.menu = popupMenu;
	}

	@Override
	public final void onClick(View view){
		try {
			// A negative childIndex marks a category row, so groupIndex indexes categoryNames;
			// otherwise groupIndex and childIndex pick the feed whose title changes.
			if (childIndex < 0){
				fragment.categoryNames.set(groupIndex,
						textField.getText()
								.toString());
			}
			else{
				fragment.channelsByCategory.get(groupIndex)
						.get(childIndex).title = textField.getText()
						.toString();
			}
			fragment.mainActivity.runOnUiThread(new EditFeedRefreshRunnable(this));

			fragment.saveChannels(null);
			dialog.dismiss();
			menu.dismiss();
		} catch (Exception e) {}
	}
}
