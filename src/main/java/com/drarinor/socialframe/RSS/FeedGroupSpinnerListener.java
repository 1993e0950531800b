/*
 * Shows the text field only while spinner position 0 is selected and sets it GONE for every other
 * position, so the hidden field takes no layout space. Clearing the selection leaves the field as
 * it was.
 */
package com.drarinor.socialframe.RSS;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

/**
 * Change visibility of the add edittext field when selecting the
 * group spinner.
 * 
 */
final class FeedGroupSpinnerListener implements AdapterView.OnItemSelectedListener{

	private SideFragmentRss fragment;
	private EditText textField;

	FeedGroupSpinnerListener(SideFragmentRss fragment, EditText textField){
		this.fragment = fragment;
		this.textField = textField;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id){
		if (position == 0){
			textField.setVisibility(View.VISIBLE);
		}
		else{
			textField.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent){
	}

}
