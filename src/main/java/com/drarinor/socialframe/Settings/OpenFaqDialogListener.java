/*
 * Click handler that builds and shows a new FAQ dialog on each click. The dialog has a transparent
 * window, no title and the dialog_faq layout, and its dialog_close label dismisses it.
 */
package com.drarinor.socialframe.Settings;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drarinor.socialframe.R;

final class OpenFaqDialogListener implements View.OnClickListener {

    private SideFragmentSettings settings;

    OpenFaqDialogListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        Dialog dialog = new Dialog(settings.mainActivity, android.R.style.Theme_Holo_Dialog_MinWidth);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature must run before setContentView, or Android throws when the feature
        // is requested after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_faq);
        // Cancelable, so the back key also closes it, not only the close label.
        dialog.setCancelable(true);

        TextView close = (TextView) dialog.findViewById(R.id.dialog_close);
        close.setOnClickListener(new DismissDialogListener(this, dialog));

        dialog.show();
    }

}
