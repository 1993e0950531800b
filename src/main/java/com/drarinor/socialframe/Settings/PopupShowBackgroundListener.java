/*
 * Does the same as HeavyGrayDialogShowListener: on show, the AlertDialog's decor view goes through
 * Utility.setTransparentBackground and then gets translucent_heavierGray.
 */
package com.drarinor.socialframe.Settings;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class PopupShowBackgroundListener implements DialogInterface.OnShowListener {

    private SideFragmentSettings settings;

    PopupShowBackgroundListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // Throws ClassCastException if this is attached to a dialog that is not an AlertDialog.
        AlertDialog ad = (AlertDialog)dialog;
        Utility.setTransparentBackground(ad.getWindow().getDecorView(), true);
        ad.getWindow().getDecorView().setBackgroundResource(R.color.translucent_heavierGray);
    }

}
