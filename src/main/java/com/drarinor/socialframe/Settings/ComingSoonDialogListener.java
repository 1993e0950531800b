/*
 * Shows a cancelable, untitled dialog over the settings fragment's activity when a view is
 * clicked. Its close text gets a listener that dismisses this same dialog, and its vote button is
 * handed a vote listener built from this one, which keeps the fragment reachable through the
 * public fragment field.
 */
package com.drarinor.socialframe.Settings;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.drarinor.socialframe.R;

final class ComingSoonDialogListener implements android.view.View.OnClickListener {
    final SideFragmentSettings fragment;

    ComingSoonDialogListener(SideFragmentSettings settingsFragment) {
        this.fragment = settingsFragment;
    }

    public final void onClick(View view) {
        Dialog dialog = new Dialog(this.fragment.mainActivity, android.R.style.Theme_Holo_Dialog_MinWidth);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The title feature is requested before setContentView, because the platform accepts
        // window features only before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_feature_comingsoon);
        dialog.setCancelable(true);
        TextView closeText = (TextView) dialog.findViewById(R.id.dialog_close);
        closeText.setOnClickListener(new ComingSoonDismissListener(this, dialog));
        Button voteButton = (Button) dialog.findViewById(R.id.dialog_vote);
        voteButton.setOnClickListener(new VoteClickListener(this));
        dialog.show();
    }
}
