package com.drarinor.socialframe.Twitter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import oauth.signpost.OAuthConsumer;

import org.json.JSONException;
import org.json.JSONObject;

//
// Verifies the user's credentials.
//
//
// Output: JSONObject containing
//   message: string
// or null if a verification is already running
//

final class VerifyCredentialsTask extends AsyncTask {

	private ProgressDialog progressDialog;

	private MainActivity activity;
	private TwitterAccount manager;
	private boolean verified = false;

	public VerifyCredentialsTask(
			TwitterAccount twitterManager, 
			MainActivity activity) {
		this.manager = twitterManager;
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return verifyCredentials();
	}

	@Override
	protected final void onPreExecute() {
		progressDialog = ProgressDialog.show(
				activity,
				activity.getText(R.string.dialog_title_checking_credentials),
				activity.getText(R.string.dialog_summary_checking_credentials),
				true, false);
	}

	private JSONObject verifyCredentials() {
		// The static busy flag lets only one verification run at a time, and a second task returns
		// null. The flag is cleared in onPostExecute.
		if (TwitterAccount.busy) {
			return null;
		}
		TwitterAccount.busy = true;

		// Run request in the background
		try {
			URL url = new URL("https://api.twitter.com/1.1/account/verify_credentials.json");
			HttpURLConnection request = (HttpURLConnection) url.openConnection();
			OAuthConsumer pConsumer = TwitterAccount.createConsumer(activity);

			try {
				// A signing failure is ignored and the request is still sent, so verification then
				// depends on the response check.
				pConsumer.sign(request);
			} catch (Exception e) {
			}

			JSONObject jsonData = null;
			// Only a 200 response with a body that parses as JSON counts as verified. Any
			// exception leaves verified false.
			if (request.getResponseCode() == 200) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(request.getInputStream()));

				StringBuffer json = new StringBuffer();
				String line;
				while ((line = reader.readLine()) != null) {
					json.append(line).append("\n");
				}

				String result = json.toString();
				if (result != null && !result.equals(""))
					jsonData = new JSONObject(result);
			}
			// Use pre-retrieved user data
			if (jsonData != null) {
				String strName = jsonData.optString("screen_name");

				if (strName != null) {
					// Remember the screen_name
					Utility.setPreference(activity, "screen_name", strName);
				} else {
					// This would be extremely abnormal
					Log.e("SocialFrameTwitter","ASSERTION FAIL: Twitter User name is empty!!");
				}
				// Credentials verified
				verified = true;

			}
		} catch (Exception e) {
		}

		// account_valid is "1" only after a successful response, and every other outcome clears
		// it.
		if (verified) {
			// Do the all the login post-processing only at this stage
			Utility.setPreference(activity, "account_valid", "1");
			try {
				// A logLogin failure is ignored so that it cannot undo a verified login.
				this.activity.logLogin("Twitter");
			} catch (Exception ew) 
			{
				;
			}
		} else {
			// Mark the account as not valid
			Utility.setPreference(activity, "account_valid", null);
		}

		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("message", "");

		} catch (JSONException ej) {
		}

		return object;
	}

	@Override
	protected final void onPostExecute(Object result) {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		// A null result found another verification running: that one ends it and clears busy.
		if (result == null)
			return;

		try {
			// loaded tells a fresh authorization that failed, which gets an alert, from a stored
			// token that no longer works, which starts a new authorization. Without it, a failing
			// fresh authorization would restart RequestTokenTask again and again.
			if (!this.verified) {
				// Request a new token if this account is not loaded.
				if (manager.loaded) {
					// If the account is new loaded, just popup
					manager.settingsFragment
							.setTwitterAccountText(activity
									.getString(R.string.preference_tw_summary_not_authorized));
					Utility.showAlertDialog(
							activity,
							activity.getString(R.string.dialog_title_tw_authentication_fail),
							activity.getString(R.string.dialog_summary_tw_authentication_fail));
				} else {
					// Otherwise, request a new token.
					new RequestTokenTask(manager).execute();
				}
			} else {
				// Succeeded.
				manager.updateSummary();
				String screen_name = Utility.getPreference(activity,
						"screen_name");
				String status = String.format(activity.getResources().getString(
						R.string.toast_authentication_success), screen_name);
				Utility.showTwitterToast(activity, status,
						Toast.LENGTH_LONG);

				// Immediately enable the new tweet button
				if (this.activity.mTwitterFragment != null) {
					this.activity.mTwitterFragment.newTweetButton.setEnabled(true);
					// Starts a timeline fetch for the fragment as soon as the login is confirmed.
					TwitterAccount.fetchTimeline(this.activity.mTwitterFragment);
				}
			}
			// Clears both flags so that the next verification can run, and a later failure is
			// treated as a stored-token failure.
			TwitterAccount.busy = false;
			manager.loaded = false;
		} catch (Exception e) {
		}

	}
}
