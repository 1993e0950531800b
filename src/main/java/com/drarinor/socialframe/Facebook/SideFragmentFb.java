/*
 * Side panel for the Facebook account that reflects the login state in its connect area and in the
 * settings fragment, and starts or cancels photo syncs. The volatile syncing flag is shared by
 * startSync, stopProgress and finishSync, and processNextUpdate on the host activity is how each
 * of them hands control back to the update chain. The static isFacebookLoggedIn flag is recomputed
 * from the current access token each time the fragment attaches.
 */
package com.drarinor.socialframe.Facebook;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;
import com.facebook.AccessToken;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;
import java.util.Set;

public class SideFragmentFb  extends Fragment
{
    /**
     * Read permission requested by the login button; hasPhotoPermission checks for the same
     * user_photos name.
     */
    public static String[] PERMISSIONS_READ = {"user_photos"};

    FacebookSync helper;

    private LinearLayout connectLayout;
    private FbAccessTokenTracker accessTokenTracker;
    private FbProfileTracker profileTracker;

    /**
     * Static so other classes can read it; only onAttach updates it.
     */
    public static boolean isFacebookLoggedIn = false;
    /**
     * Volatile so a write on one thread is seen by reads on another.
     */
    private volatile boolean syncing;

    MainActivity mainActivity;

    /**
     * Must be called when the sync thread ends. Otherwise syncing stays true and later
     * startSync calls only pass the chain on.
     */
    public final void finishSync()
    {
        this.syncing = false;
        this.mainActivity.processNextUpdate();
    }

    /**
     * Called by the sync helper when a sync ends, by completion or error. Only the first call of
     * a running sync finishes it, so the update chain moves on once.
     */
    public final void stopProgress()
    {
        if(this.syncing)
        {
            finishSync();
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        // The host is kept as MainActivity so the fragment can reach its settings fragment and
        // update chain.
        if (activity instanceof MainActivity)
        {
            mainActivity = (MainActivity) activity;
        }
        mainActivity.mFacebookFragment = this;
        try
        {
            // Login is judged only by whether a current access token exists, not by its
            // permissions.
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if(accessToken == null)
            {
                isFacebookLoggedIn = false;
            }
            else
            {
                isFacebookLoggedIn = true;
            }
        }
        catch (Exception e)
        {
        }
        super.onAttach(activity);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.listview_fb, container, false);
        root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        this.connectLayout = (LinearLayout) root.findViewById(R.id.btn_connect_fb);
        // Clicks on the connect area are handled by LoginOrOpenAlbumListener.
        this.connectLayout.setOnClickListener(new LoginOrOpenAlbumListener(this));
        LoginButton loginButton = (LoginButton) root.findViewById(R.id.login_button);
        // The login button asks only for user_photos.
        loginButton.setReadPermissions(Arrays.asList(SideFragmentFb.PERMISSIONS_READ));
        this.accessTokenTracker = new FbAccessTokenTracker(this);
        this.profileTracker = new FbProfileTracker(this);
        // Applies the current login state once when the view is built.
        this.refreshLoginState();
        return root;
    }

    /** The trackers made with the view stop with it. */
    @Override
    public void onDestroyView()
    {
        this.accessTokenTracker.stopTracking();
        this.profileTracker.stopTracking();
        super.onDestroyView();
    }

    /**
     * A current token marks the account authorized under the stored user name and shows the
     * connect area; no token, or an exception while reading it, marks it not authorized and hides
     * the area.
     */
    final void refreshLoginState()
    {
        AccessToken accessToken = null;
        try
        {
            accessToken = AccessToken.getCurrentAccessToken();
        }
        catch (Exception e)
        {
        }
        if(accessToken != null)
        {
            this.updateStatus(true, Utility.getPreferenceWithDefault(this.getActivity(), "fb_user_name", ""));
            this.connectLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            this.updateStatus(false, null);
            this.connectLayout.setVisibility(View.GONE);
        }
    }

    /**
     * False for a null token; otherwise true only if the granted permissions include user_photos.
     */
    public static boolean hasPhotoPermission(AccessToken accessToken)
    {
        if(accessToken == null)
        {
            return false;
        }
        Set<String> permissions = accessToken.getPermissions();
        return permissions.contains("user_photos");

    }

    /**
     * Writes title, summary and sync switch to the settings fragment, and does nothing when that
     * fragment is null; the name fills the placeholder of the authorized summary string.
     */
    private void updateStatus(boolean authorized, String name)
    {
        if(authorized)
        {
            if(this.mainActivity.mSettingsFragment != null)
            {
                String summary = String.format(this.mainActivity.getResources().getString(R.string.preference_fb_summary_authorized), name);
                this.mainActivity.mSettingsFragment.setFacebookAccountText(summary);
                this.mainActivity.mSettingsFragment.setFacebookAccountTitle(this.mainActivity.getResources().getString(R.string.preference_fb_title_authorized));
                this.mainActivity.mSettingsFragment.setFacebookSyncEnabled(true);
            }
        }
        else
        {
            if(this.mainActivity.mSettingsFragment != null)
            {
                this.mainActivity.mSettingsFragment.setFacebookAccountText(this.mainActivity.getResources().getString(R.string.preference_fb_summary_not_authorized));
                this.mainActivity.mSettingsFragment.setFacebookAccountTitle(this.mainActivity.getResources().getString(R.string.preference_fb_title_not_authorized));
                this.mainActivity.mSettingsFragment.setFacebookSyncEnabled(false);
            }
        }
    }

    /**
     * syncing keeps a second sync from starting while one runs. Every path that starts no
     * thread calls processNextUpdate at once so the update chain keeps moving.
     */
    public final void startSync()
    {
        if(!syncing)
        {
            // Set before the token check so the sync already counts as running.
            this.syncing = true;
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if(accessToken == null)
            {
                this.syncing = false;
                this.mainActivity.processNextUpdate();
            }
            else
            {
                // The start task goes to the UI thread while the sync itself runs on a new thread.
                this.mainActivity.runOnUiThread(new SyncStartRunnable(this));
                SyncThread t = new SyncThread(this, "Sync Facebook photos");
                t.start();
            }
        }
        else
        {
            this.mainActivity.processNextUpdate();
        }
    }

    /**
     * Raises the static cancel flag, then closes and drops the helper; with no helper nothing
     * happens, not even the flag.
     */
    public final void cancelSync()
    {
        if(this.helper != null)
        {
            FacebookSync.mIsSyncCancel = true;
            this.helper.close();
            this.helper = null;
        }
    }
}
