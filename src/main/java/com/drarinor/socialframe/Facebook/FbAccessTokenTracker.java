/*
 * Reacts to Facebook access token changes by refreshing the side fragment's login state. When the
 * new token is null, it also deletes the cached large profile image me.jpg and ignores any
 * failure.
 */
package com.drarinor.socialframe.Facebook;

import android.util.Log;

import com.drarinor.socialframe.AppConstants;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;

import java.io.File;

final class FbAccessTokenTracker extends AccessTokenTracker {
   private SideFragmentFb fragment;

   FbAccessTokenTracker(SideFragmentFb fragment) {
      this.fragment = fragment;
   }

    //액서스 토큰 변경시 호출
   @Override
   protected final void onCurrentAccessTokenChanged(AccessToken oldToken, AccessToken newToken) {
       this.fragment.refreshLoginState();
      if(newToken == null) {

          try {
              (new File(AppConstants.PATH_IMAGE_PROFILE_FB_LARGE+"me.jpg")).delete();
          } catch (Exception ex) {
          }
      }
       Log.e("test","token changed!!!");
   }

}
