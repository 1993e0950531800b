/*
 * Opens the export dialog: a dialog with no title and a transparent background, built from
 * rss_export. It shows the target folder, fills in a starting file name, and wires the add and
 * cancel buttons. RssAddClickListener reaches the fragment back through this object to save the
 * channels.
 */
package com.drarinor.socialframe.RSS;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.drarinor.socialframe.AppConstants;
import com.drarinor.socialframe.R;

/** Bridge for OnClickListener() */
final class RssExportClickListener implements View.OnClickListener {

    /**
     * Package-visible so RssAddClickListener can reach the fragment's saveChannels, resources and
     * activity.
     */
    SideFragmentRss fragment;

    RssExportClickListener(SideFragmentRss fragment){

        this.fragment = fragment;

    } // end of Constructor

    @Override
    public final void onClick(View view){

        // Any exception while the dialog is being built is dropped, and no dialog appears.
        try{

            // now show the custom dialog
            Dialog dialog = new Dialog(
                    fragment.mainActivity,
                    android.R.style.Theme_Holo_Dialog_MinWidth);

            // requestWindowFeature must be called before setContentView; once content is added,
            // changing window features throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.rss_export);
            dialog.setCancelable(true);

            TextView exportView = (TextView) dialog.findViewById(R.id.dialog_rss_export_to);
            TextView addView = (TextView) dialog.findViewById(R.id.dialog_rss_add);
            EditText newTitle = (EditText) dialog.findViewById(R.id.dialog_rss_new_title);

            // show export location to user
            exportView.setText(
                    String.format(
                            fragment.getResources().getString(R.string.export_to),
                            AppConstants.PATH_SOCIAL_FRAME));

            // The title starts filled with findFreeFileName's result, so the add button has a
            // non-empty name unless the user clears it.
            newTitle.setText(SideFragmentRss.findFreeFileName());

            addView.setOnClickListener(new RssAddClickListener(this, newTitle, dialog));

            TextView cancelButton = (TextView) dialog.findViewById(R.id.dialog_rss_cancel);
            cancelButton.setOnClickListener(new RssCancelClickListener(this, dialog));

            dialog.show();

        } catch(Exception ignored){}

    } // end of onClick
} // end of RssExportClickListener
