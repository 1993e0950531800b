/*
 * Recolours an AlertDialog's window when it is shown: the decor view is passed to
 * Utility.setTransparentBackground, then given the translucent_heavierGray colour.
 */
package com.drarinor.socialframe.Settings;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class HeavyGrayDialogShowListener implements DialogInterface.OnShowListener {

    private SideFragmentSettings settings;

    HeavyGrayDialogShowListener(SideFragmentSettings settings) {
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
