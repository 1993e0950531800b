/*
 * Click handler that opens the album screen only when the current token is usable. With no token,
 * or a token without photo permission, it starts a read-permission login. An expired token
 * triggers an async refresh. Each of these cases ends the click, so the album needs another click
 * afterward.
 */
package com.drarinor.socialframe.Facebook;

import android.content.Intent;
import android.view.View;

import com.drarinor.socialframe.AppConstants;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.util.Arrays;

final class LoginOrOpenAlbumListener implements View.OnClickListener {
   private SideFragmentFb fragment;

   LoginOrOpenAlbumListener(SideFragmentFb fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View v) {
      try {
         AccessToken token = AccessToken.getCurrentAccessToken();
         if(token == null) {
            LoginManager.getInstance().logInWithReadPermissions(this.fragment.getActivity(), Arrays.asList(SideFragmentFb.PERMISSIONS_READ));
            return;
         }

         if(token.isExpired()) {
            AccessToken.refreshCurrentAccessTokenAsync();
            return;
         }

         if(!SideFragmentFb.hasPhotoPermission(token)) {
            LoginManager.getInstance().logInWithReadPermissions(this.fragment.getActivity(), Arrays.asList(SideFragmentFb.PERMISSIONS_READ));
            return;
         }
      } catch (Exception ex) {
         // A failure while checking the token ends the click without opening anything.
         return;
      }

      try {
         // The result comes back to the fragment's activity under REQUESTCODE_FACEBOOK_ALBUM.
         Intent intent = new Intent(this.fragment.getActivity(), AlbumActivity.class);
         this.fragment.getActivity().startActivityForResult(intent, AppConstants.REQUESTCODE_FACEBOOK_ALBUM);
      } catch (Exception ex) {
      }

   }
}
