package com.drarinor.socialframe.Twitter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Settings.SideFragmentSettings;
import com.drarinor.socialframe.Utility;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.basic.DefaultOAuthConsumer;

/**
 * Manages Twitter OAuth authentication, token persistence, and account operations.
 * Handles the OAuth 1.0a flow (request token, access token),
 * tweet sending, timeline fetching, and account removal.
 */
public final class TwitterAccount {
	MainActivity activity;	
	SideFragmentSettings settingsFragment;
	public static final String SEARCH_QUERY_RESULT_FROM_DIALOG = "SEARCH_DIALOG";

    public TwitterAccount(SideFragmentSettings settingsFragment) {
		// Static flag, so building any account object resets it for all users of the class.
		mbGetFullTimeLine = false;
		activity = settingsFragment.getMainActivity();
		this.settingsFragment = settingsFragment;
		updateSummary();
	}

	/**
	 * Verifies the stored OAuth credentials if both token and secret are present;
	 * otherwise starts a new request token flow.
	 */
	public final void verifyCredentials() {
		String token = Utility.getPreferenceWithDefault(activity,
				"access_token", null);
		String secret = Utility.getPreferenceWithDefault(activity,
				"access_secret", null);

		// Verification needs both token and secret. If either is missing, a new request-token flow
		// starts.
		if (token == null || secret == null) {
			new RequestTokenTask(this).execute();
		} else {			
			new VerifyCredentialsTask(this, activity).execute();
		}
	}

	/**
	 * Handles the OAuth callback URI on a background task.
	 *
	 * @param uri the OAuth callback URI
	 */
	public final void completeAuthorization(Uri uri) {
		new AccessTokenTask(this).execute(uri);
	}

	public static void saveRequestToken(SharedPreferences prefs, String token,
			String secret) {
		SharedPreferences.Editor editor = prefs.edit();
		// A null token or secret removes its key, so no "null" value is ever stored. commit writes
		// synchronously.
		if (token == null)
			editor.remove("request_token");
		else
			editor.putString("request_token", token);
		if (secret == null)
			editor.remove("request_secret");
		else
			editor.putString("request_secret", secret);
		editor.commit();
	}

	public static void saveAccessToken(SharedPreferences prefs, String token,
			String secret) {
		SharedPreferences.Editor editor = prefs.edit();
		if (token == null)
			editor.remove("access_token");
		else
			editor.putString("access_token", token);
		if (secret == null)
			editor.remove("access_secret");
		else
			editor.putString("access_secret", secret);
		editor.commit();
	}

	/**
	 * Reads the current Twitter account validity from shared preferences.
	 *
	 * @param activity the calling activity
	 * @return true if a valid Twitter account is authorized
	 */
	static boolean isAccountValid(Activity activity) {
		String accAvailable = Utility.getPreference(activity,
				TwitterConstants.TW_ACCOUNT_VALID);
		// Only the exact string "1" counts as valid. A missing preference or any other value is
		// invalid.
		if (accAvailable == null || !accAvailable.equals("1"))
			return false;
		else
			return true;
	}

	boolean loaded = false;
	public static boolean mbGetFullTimeLine;

	static volatile boolean busy;
	public static void fetchTimeline(SideFragmentTw fragment) {
		new FetchTimelineTask(fragment).execute();
	}

	/************************
	 * SEND TWEET
	 * @param status
	 * @param replyToId 
	 ***************************/
	public static void sendTweet(SideFragmentTw fragment, String status, Long replyToId) {
		new UpdateStatusTask(fragment).execute(status, replyToId);
	}

	/*******************
	 * update summary
	 ************************/
	final void updateSummary() {
		if (isAccountValid(activity)) {

			// With no stored screen name, "" is formatted into the authorized summary.
			String name = Utility.getPreferenceWithDefault(activity,
					"screen_name", "");

			String summary = String.format(activity.getResources().getString(
					R.string.preference_tw_summary_authorized), name);
			settingsFragment.setTwitterAccountText(summary);		
			settingsFragment.setTwitterAccountTitle(activity.getResources().getString(
					R.string.preference_tw_title_authorized));
		} else {
			settingsFragment.setTwitterAccountText(activity.getResources().getString(
					R.string.preference_tw_summary_not_authorized));
			settingsFragment.setTwitterAccountTitle(
					activity.getResources().getString(R.string.preference_tw_title_not_authorized));
		}
	}

	public final void removeTwitterAccount() {
		
		// Preferences are cleared before updateSummary, so the settings text switches to the
		// not-authorized strings.
		Utility.setPreference(activity, "account_valid", null);
		Utility.setPreference(activity, "request_token", null);
		Utility.setPreference(activity, "request_secret", null);
		Utility.setPreference(activity, "access_token", null);
		Utility.setPreference(activity, "access_secret", null);
		Utility.setPreference(activity, "screen_name", null);
		
		updateSummary();
		
		TimelineAdapter timeline = activity.getServiceHolder().getTimelineAdapter();
		timeline.open();
		try {
			timeline.resetTable();
			// The fragment may not be attached. In that case only stored data is reset.
			if (activity.mTwitterFragment != null) {
				activity.mTwitterFragment.newTweetButton.setEnabled(false);
				activity.mTwitterFragment.clearTweets();
			}
			
		} catch (Exception e) {
			Log.e(TwitterConstants.LOG_TAG, "removeTwitterAccount: " + e.getMessage());
		} finally {
			// The database handle is closed whether or not the reset or UI update threw.
			timeline.close();
		}
	}

	/**
	 * Builds the OAuth consumer and sets the stored access token on it when present.
	 */
	static OAuthConsumer createConsumer(Activity activity) throws Exception {
		DefaultOAuthConsumer consumer = new DefaultOAuthConsumer(TwitterConstants.CONSUMER_KEY,
				TwitterConstants.CONSUMER_SECRET);
		String token = Utility.getPreferenceWithDefault(activity, "access_token", null);
		String secret = Utility.getPreferenceWithDefault(activity, "access_secret", null);
		// Both parts must be present to set the token. Otherwise the consumer carries only the
		// consumer key pair, as in the request-token flow.
		if (token != null && secret != null) {
			consumer.setTokenWithSecret(token, secret);
		}
		return consumer;
	}
}
