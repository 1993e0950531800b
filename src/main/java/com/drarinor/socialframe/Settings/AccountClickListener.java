/*
 * Handles a click on the account row. When the stored "account_valid" preference reads "1" it
 * offers account removal through SideFragmentSettings, and otherwise it starts Twitter
 * authorization.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;

import com.drarinor.socialframe.Utility;

final class AccountClickListener implements View.OnClickListener {
    private SideFragmentSettings settings;

    AccountClickListener(SideFragmentSettings settings){
        this.settings = settings;
    }

    public final void onClick(View view)
    {
        String accountValid = Utility.getPreferenceWithDefault(settings.mainActivity, "account_valid", "");
        // A missing preference defaults to "", which is not "1", so a fresh install always goes to
        // authorization.
        if (accountValid.compareTo("1") == 0)
        {
            SideFragmentSettings.showTwitterRemoveAccountDialog(settings);
            return;
        }

        SideFragmentSettings.authorizeTwitter(settings);
    }
}
