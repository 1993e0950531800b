/*
 * Dialog button handler whose onClick does nothing, so a press has only the effects the dialog
 * itself applies.
 */
package com.drarinor.socialframe.Settings;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {

    private SideFragmentSettings settings;

    NoOpDialogListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {}

}
