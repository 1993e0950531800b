/*
 * Closes the given dialog on click and ignores any exception thrown by the dismiss call.
 */
package com.drarinor.socialframe.Settings;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener2 implements View.OnClickListener {
    private Dialog dialog;

    DialogDismissListener2(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            dialog.dismiss();
        } catch (Exception ex) {
        }
    }
}
