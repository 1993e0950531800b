/*
 * Facebook login callback that only logs each outcome (cancel, error or success) under the "test"
 * tag; the result and error objects are ignored.
 */
package com.drarinor.socialframe;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

final class FacebookLoginCallback implements FacebookCallback {
	private MainActivity activity;

	FacebookLoginCallback(MainActivity pActivity) {
		this.activity = pActivity;
	}

	@Override
	public final void onCancel() {
		Log.e("test", "onCancel");
	}

	@Override
	public final void onError(FacebookException error) {
		Log.e("test", "onError");
	}

	@Override
	public final void onSuccess(Object result) {
		Log.e("test", "success");
	}
}
