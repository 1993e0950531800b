/*
 * Reads the add-feed dialog's url, category spinner and name field, fixes up the url, shows the
 * progress bar and hands everything to the fragment's startAddRss before closing the dialog.
 */
package com.drarinor.socialframe.RSS;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

final class AddFeedClickListener implements View.OnClickListener {
	private SideFragmentRss fragment;
	private EditText urlField;
	private Spinner typeSpinner;
	private EditText nameField;
	private Dialog dialog;

	AddFeedClickListener(SideFragmentRss fragment, EditText urlField, Spinner typeSpinner, EditText nameField, Dialog dialog){
		this.fragment = fragment;
		this.urlField = urlField;
		this.typeSpinner = typeSpinner;
		this.nameField = nameField;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view){
		try {
			String url = urlField.getText()
					.toString();
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				url = "http://" + url;
			}
			int categoryInd = typeSpinner.getSelectedItemPosition();
			String newCategoryText = "";
			if (categoryInd == 0) {
				newCategoryText = nameField.getText()
						.toString();
			}
			// Position 0 is the new-category entry, so every position shifts down by one: position
			// 0 becomes -1 and position 3 becomes category index 2.
			categoryInd--;
			// the new feed's id is the current time
			String feedId = "" + System.currentTimeMillis();
			fragment.progressBar.setVisibility(View.VISIBLE);
			// start adding the feed
			fragment.startAddRss(url, feedId, categoryInd, newCategoryText);
			// The dismiss runs only after startAddRss returns, so if any step above throws, the
			// empty catch leaves the dialog open.
			dialog.dismiss();
		} catch (Exception e) {}
	}
}
