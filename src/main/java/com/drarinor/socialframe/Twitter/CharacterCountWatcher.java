/*
 * Watches the tweet input and shows how many of 140 characters remain, turning the counter red and
 * disabling the submit button once the text is too long.
 */
package com.drarinor.socialframe.Twitter;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

final class CharacterCountWatcher implements TextWatcher {
	private SideFragmentTw fragment;
    private EditText input;
    private TextView counter;
    private Button submitButton;
	
	CharacterCountWatcher(SideFragmentTw fragment, EditText input, TextView counter, Button submitButton) {
		this.fragment = fragment;
		this.input = input;
		this.counter = counter;
		this.submitButton = submitButton;
	}
	
	public final void afterTextChanged(Editable s) {
		
	}

	public final void beforeTextChanged(CharSequence s, int start,
			int before, int count) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the whole field rather than the change arguments; 150 characters gives -10, shown
		// in red with submit disabled, while exactly 140 gives 0 and stays enabled.
		int remaining = 140 - input.getText().length();
		if (remaining < 0) {
			counter.setTextColor(Color.RED);
			counter.setText("" + remaining);
			submitButton.setEnabled(false);
		} else {
			counter.setTextColor(Color.parseColor("#333333"));
			counter.setText("" + remaining);
			submitButton.setEnabled(true);
		}
	}
}
