/*
 * Starts the Twitter OAuth 1.0a sign-in. It fetches a request token signed with the app's consumer
 * key, saves the token and secret, and opens the returned authorization URL in the browser with
 * CALLBACK_URI as the return address, which AccessTokenTask later checks. The outcome comes back
 * as a JSONObject with succeeded and message. onPostExecute dismisses the progress dialog, then
 * either clears account_valid and shows the error, or finishes the manager's activity.
 */
package com.drarinor.socialframe.Twitter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.exception.OAuthNotAuthorizedException;

import org.json.JSONException;
import org.json.JSONObject;

// Requests a request token from Twitter and then sends an intent to the
// system Browser to authorize it.
//
//
// Output: JSONObject containing
//   succeeded: boolean
//   message: string
//

final class RequestTokenTask extends AsyncTask {
	private ProgressDialog progressDialog;
	private TwitterAccount manager;
	private OAuthConsumer pConsumer = null;
	private OAuthProvider pProvider = null;

	RequestTokenTask(TwitterAccount twitterManager) {
		this.manager = twitterManager;
	}

	@Override
	protected final Object doInBackground(Object[] arg0) {
		return requestToken();
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONObject json = (JSONObject) result;
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}

		if (json != null) {

			try {
				boolean succeeded = json.getBoolean("succeeded");
				String message = json.getString("message");

				// Failure clears account_valid and shows the message. Success finishes the current
				// activity and leaves authorization to the browser.
				if (!succeeded) {
					// Mark the account as not valid
					Utility.setPreference(manager.activity, "account_valid",
							null);
					// Pop modal window..
					Utility.showAlertDialog(
							manager.activity,
							manager.activity
									.getString(R.string.dialog_title_tw_authentication_fail),
							message);
				} else {
					// Finish the current activity.
					manager.activity.finish();
				}
			} catch (JSONException e) {
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		// Set before the request. On a failed check, VerifyCredentialsTask reads this flag and
		// shows an alert instead of starting another RequestTokenTask, then clears it, so one
		// sign-in cannot loop between the two tasks.
		manager.loaded = true;

		progressDialog = ProgressDialog.show(manager.activity, manager.activity
				.getText(R.string.dialog_title_acquiring_an_access_token),
				manager.activity
						.getText(R.string.dialog_summary_acquiring_an_access_token),
				true, false);
	}

	private JSONObject requestToken() {

		pConsumer = new CommonsHttpOAuthConsumer(
				TwitterConstants.CONSUMER_KEY,
				TwitterConstants.CONSUMER_SECRET);
		pProvider = new CommonsHttpOAuthProvider(
				"https://api.twitter.com/oauth/request_token",
				"https://api.twitter.com/oauth/access_token",
				"https://api.twitter.com/oauth/authorize");
		pProvider.setOAuth10a(true);

		boolean succeeded = false;
		String message = "";
		// retrieveRequestToken stores the new request token in pConsumer and returns the
		// authorization URL. The token is saved before the browser opens because the access
		// exchange builds a fresh consumer and has to restore it.
		try {
			// Get fresh token and secret from Twitter
			String authUrl = pProvider.retrieveRequestToken(pConsumer,
					TwitterConstants.CALLBACK_URI.toString());
			// Save fresh token and secret into preferences
			TwitterAccount.saveRequestToken(manager.activity
					.getSharedPreferences("PreferenceManager", Context.MODE_PRIVATE), pConsumer
					.getToken(), pConsumer.getTokenSecret());

			// Start intent of oauth activity
			manager.activity.startActivity(new Intent(
					Intent.ACTION_VIEW, Uri.parse(authUrl)));

			// Reached only after the token was fetched and startActivity returned. Any signpost
			// exception skips this line and keeps its message.
			succeeded = true;
		} catch (OAuthMessageSignerException e) {
			message = e.getMessage();
			e.printStackTrace();
		} catch (OAuthNotAuthorizedException e) {
			message = e.getMessage();
			e.printStackTrace();
		} catch (OAuthExpectationFailedException e) {
			message = e.getMessage();
			e.printStackTrace();
		} catch (OAuthCommunicationException e) {
			message = e.getMessage();
			e.printStackTrace();
		}

		JSONObject object = null;
		try {

			// A successful run always reports an empty message, and a null exception message is
			// also turned into an empty string.
			if (succeeded || message == null || message.length() <= 0)
				message = "";

			object = new JSONObject();
			object.put("succeeded", succeeded);
			object.put("message", message);
		} catch (JSONException ej) {
			Log.e("TwitterManager", "JSONException:" + ej.toString());
		}

		return object;
	}
}
