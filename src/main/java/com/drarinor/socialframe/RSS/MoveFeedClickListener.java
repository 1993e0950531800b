/*
 * Copies one feed into another category or into a new one named in the dialog, and optionally
 * removes it from its old category. It then refreshes the adapter on the UI thread, saves the
 * channels and dismisses the dialog.
 */
package com.drarinor.socialframe.RSS;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;

final class MoveFeedClickListener implements View.OnClickListener {
	final SideFragmentRss fragment;
	private Spinner spinner;
	private EditText textField;
	private int groupIndex;
	private int itemIndex;
	private boolean removeOriginal;
	private Dialog dialog;

	MoveFeedClickListener(SideFragmentRss fragment, Spinner spinner, EditText textField, int groupIndex, int itemIndex, boolean removeOriginal, Dialog dialog){
		this.fragment = fragment;
		this.spinner = spinner;
		this.textField = textField;
		this.groupIndex = groupIndex;
		this.itemIndex = itemIndex;
		this.removeOriginal = removeOriginal;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view){
		try {
			int moveToIndex = spinner.getSelectedItemPosition();
			String newCategoryText = "";
			if (moveToIndex == 0){
				newCategoryText = textField.getText()
						.toString();
			}
			final RssFeedItem item = fragment.channelsByCategory.get(groupIndex)
					.get(itemIndex);
			// Position 0 creates a category: its name goes into categoryNames and a one-item list
			// into channelsByCategory, so both lists keep the same length and order.
			if (moveToIndex == 0){
				fragment.categoryNames.add(newCategoryText);
				ArrayList<RssFeedItem> newList = new ArrayList<RssFeedItem>();
				newList.add(item);
				fragment.channelsByCategory.add(newList);
			}
			else{
				// position 0 is the new group entry and the current group is
				// not listed, so positions up to it are shifted by one
				if (moveToIndex <= groupIndex){
					// With groupIndex 2, position 1 maps to category 0 and position 2 to category
					// 1, while position 3 stays 3 because category 2 is not listed.
					moveToIndex--;
				}
				fragment.channelsByCategory.get(moveToIndex)
				.add(item);
			}
			// When removeOriginal is false, the feed ends up in both the old and the target
			// category.
			if (removeOriginal){
				fragment.channelsByCategory.get(groupIndex)
				.remove(itemIndex);
			}
			fragment.mainActivity.runOnUiThread(new MoveFeedRefreshRunnable(this));

			fragment.saveChannels(null);
			dialog.dismiss();
		} catch (Exception e) {}
	}
}
