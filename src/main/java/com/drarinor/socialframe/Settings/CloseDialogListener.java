/*
 * Click handler that dismisses the dialog given at construction. Any exception from dismiss is
 * swallowed, so a failed dismiss never escapes the click.
 */
package com.drarinor.socialframe.Settings;

import android.app.Dialog;
import android.view.View;

final class CloseDialogListener implements View.OnClickListener {

    private SideFragmentSettings settings;
    private Dialog dialog;

    CloseDialogListener(SideFragmentSettings settings, Dialog dialog) {
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            dialog.dismiss();
        } catch (Exception ex) {}
    }

}
