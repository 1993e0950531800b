/*
 * Completes the OAuth 1.0a sign-in with Twitter. Given the callback URI from the browser, it signs
 * an access-token request with the stored request token and the URI's verifier, saves the access
 * token and secret it gets back, and reports the outcome as a JSONObject with succeeded and
 * message. onPreExecute shows a non-cancelable progress dialog, and doInBackground runs the
 * exchange. onPostExecute dismisses the dialog, then either clears the account_valid preference
 * and shows the error, or starts VerifyCredentialsTask to confirm the new credentials.
 */
package com.drarinor.socialframe.Twitter;

import android.app.ProgressDialog;
import android.content.Context;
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

// Exchanges a request token for an access token.
//
//
// Input: callback uri
// Output: JSONObject containing
//   succeeded: boolean
//   message: string
//

final class AccessTokenTask extends AsyncTask {
    /**
     * Created in onPreExecute and dismissed in onPostExecute, where a failing dismiss is caught
     * and ignored.
     */
    private ProgressDialog progressDialog;
    private TwitterAccount manager;
    /**
     * Rebuilt on every exchangeToken call, so no token carries over between runs and the request
     * token has to be restored from preferences.
     */
    private OAuthConsumer pConsumer = null;
    private OAuthProvider pProvider = null;

    AccessTokenTask(TwitterAccount twitterManager) {
        this.manager = twitterManager;
    }

    @Override
    protected final Object doInBackground(Object[] uris) {
        return exchangeToken((Uri) uris[0]);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Null only when building the result object threw JSONException, in which case nothing is
        // shown.
        JSONObject json = (JSONObject) result;
        try {
            progressDialog.dismiss();
        }
        catch (Exception e) {
        }

        if (json != null) {
            try {
                boolean succeeded = json.getBoolean("succeeded");
                String message = json.getString("message");

                if (!succeeded) {
                    // Mark the account as not valid
                    Utility.setPreference(manager.activity, "account_valid", null);

                    // After a failed exchange the message is the OAuth exception's message, or
                    // empty when the callback URI was rejected.
                    if (message == null || message.length() <= 0)
                        message = "";

                    Utility.showAlertDialog(manager.activity, manager.activity.getString(R.string.dialog_title_tw_authentication_fail), message);
                } else {
                    // Verify the newly issued credentials
                    new VerifyCredentialsTask(manager, manager.activity).execute();
                }
            } catch (JSONException e) {
                Log.e("TwitterManager", "JSONException:" + e.toString());
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        progressDialog = ProgressDialog.show(
                manager.activity,
                manager.activity.getText(R.string.dialog_title_acquiring_an_access_token),
                manager.activity.getText(R.string.dialog_summary_acquiring_an_access_token),
                true,
                false
        );
    }

    private JSONObject exchangeToken(Uri... params) {
        pConsumer = new CommonsHttpOAuthConsumer(TwitterConstants.CONSUMER_KEY, TwitterConstants.CONSUMER_SECRET);
        pProvider = new CommonsHttpOAuthProvider(
                "https://api.twitter.com/oauth/request_token",
                "https://api.twitter.com/oauth/access_token",
                "https://api.twitter.com/oauth/authorize"
        );
        // In OAuth 1.0a mode the provider sends the callback's oauth_verifier with the
        // access-token request, which ties the browser authorization to this request token.
        pProvider.setOAuth10a(true);

        boolean succeeded = false;
        String message = "";
        Uri uri = params[0];
        // Only a callback whose scheme matches CALLBACK_URI is exchanged. A null or foreign URI
        // skips to the result with succeeded false and an empty message.
        if ((uri != null) && (TwitterConstants.CALLBACK_URI.getScheme().equals(uri.getScheme()))) {
            try {
                String strToken = Utility.getPreferenceWithDefault(manager.activity, "request_token", null);
                String strSecret = Utility.getPreferenceWithDefault(manager.activity, "request_secret", null);

                // Set token and secret in consumer
                if (strToken != null && strSecret != null) {
                    // The access-token call has to be signed with the same request token and
                    // secret that the user authorized. If either one is missing, the consumer
                    // keeps no token.
                    pConsumer.setTokenWithSecret(strToken, strSecret);
                }

                // Get oauth verifier and oauth token
                String verifier = uri.getQueryParameter("oauth_verifier");
                String token = uri.getQueryParameter("oauth_token");

                // Exchange for real access token
                if (token != null || pConsumer.getToken() != null) {
                    pProvider.retrieveAccessToken(pConsumer, verifier);
                    // retrieveAccessToken replaces the consumer's request token with the access
                    // token, so these reads pick up the new credentials.
                    strToken = pConsumer.getToken();
                    strSecret = pConsumer.getTokenSecret();
                    succeeded = true;
                }

                // Save access token and secret into preferences
                if (succeeded)
                	TwitterAccount.saveAccessToken(manager.activity.getSharedPreferences("PreferenceManager", Context.MODE_PRIVATE), strToken, strSecret);
            } catch (OAuthMessageSignerException e) {
                // Each of the four signpost failures leaves succeeded false and carries the
                // exception message to the alert in onPostExecute.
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
        }

        // Stays null only if a put throws JSONException.
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("succeeded", succeeded);
            object.put("message", message);
        }
        catch (JSONException ej) {
        }
        return object;
    }
}
