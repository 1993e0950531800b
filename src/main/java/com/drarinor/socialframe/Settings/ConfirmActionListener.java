package com.drarinor.socialframe.Settings;

import android.content.DialogInterface;

final class ConfirmActionListener implements DialogInterface.OnClickListener {

    private SideFragmentSettings settings;

    ConfirmActionListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Ignores which button was pressed: any button wired to this removes the account through
        // twitterManager.
        settings.twitterManager.removeTwitterAccount();
    }

}
