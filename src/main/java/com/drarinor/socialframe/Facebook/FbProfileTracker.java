package com.drarinor.socialframe.Facebook;

import android.util.Log;

import com.drarinor.socialframe.AppConstants;
import com.drarinor.socialframe.Utility;
import com.facebook.Profile;
import com.facebook.ProfileTracker;

import java.io.File;

/**
 * Facebook SDK의 사용자 로그인과 관련한 정보를 조정하는 클라스 객체이다.
 */
final class FbProfileTracker extends ProfileTracker {
    // SideFragmentFb class
    private SideFragmentFb fragment;

    FbProfileTracker(SideFragmentFb fragment) {
        this.fragment = fragment;
    }

    /**
     * A null profile is ignored. The new id and name are stored, and the cached profile image is
     * deleted since it may show the previous profile. Then the login view is refreshed and the
     * Facebook login is logged.
     */
    @Override
    protected  void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile){
        if(currentProfile == null)
            return;
        Log.w("test",currentProfile.getId()+" "+currentProfile.getName());
        Utility.setPreference(this.fragment.getActivity(), "fb_user_id", currentProfile.getId());
        Utility.setPreference(this.fragment.getActivity(), "fb_user_name", currentProfile.getName());
        try {
            (new File(AppConstants.PATH_IMAGE_PROFILE_FB_LARGE+"me.jpg")).delete();
        } catch (Exception ex) {
        }
        this.fragment.refreshLoginState();
        try {
            // A failure here does not undo the stored id and name.
            fragment.mainActivity.logLogin("Facebook");
        } catch (Exception ex) {
        }
    }
}
