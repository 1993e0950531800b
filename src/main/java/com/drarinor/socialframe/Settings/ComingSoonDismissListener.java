/*
 * Dismisses the coming-soon dialog it was built with when its close text is clicked; any exception
 * from dismiss is caught and ignored, so the click then has no other effect.
 */
package com.drarinor.socialframe.Settings;

import android.app.Dialog;
import android.view.View;

final class ComingSoonDismissListener implements android.view.View.OnClickListener {
    ComingSoonDismissListener(ComingSoonDialogListener comingSoonDialogListener, Dialog dialog) {
        owner = comingSoonDialogListener;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        try {
            dialog.dismiss();
            return;
        } catch (Exception e) {
        }
    }

    private ComingSoonDialogListener owner;
    private Dialog dialog;
}
