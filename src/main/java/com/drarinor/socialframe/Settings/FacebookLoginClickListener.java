/*
 * Toggles the Facebook session from a settings row. With no current access token it starts a login
 * that asks for the read permissions in SideFragmentFb.PERMISSIONS_READ; otherwise it logs out.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;

import com.drarinor.socialframe.Facebook.SideFragmentFb;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.util.Arrays;

final class FacebookLoginClickListener implements View.OnClickListener {
    private SideFragmentSettings settings;

    FacebookLoginClickListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        // Both exceptions and errors are caught and dropped, so a failure inside the login SDK
        // leaves the settings screen running and shows no message.
        try {
            if (AccessToken.getCurrentAccessToken() == null) {
                LoginManager.getInstance().logInWithReadPermissions(settings.getActivity(), Arrays.asList(SideFragmentFb.PERMISSIONS_READ));
            } else {
                LoginManager.getInstance().logOut();
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
    }
}
