/*
 * On click, opens the photo currently shown by the activity's photo controller in an editor picked
 * through a chooser, then dismisses the share window.
 */
package com.drarinor.socialframe;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

final class EditImageClickListener implements View.OnClickListener {
    private ShareImageWindow window;


    EditImageClickListener(final ShareImageWindow shareImageWindow) {
        window = shareImageWindow;
    }


    @Override
    public final void onClick(final View v) {
        final String currentPhotoPath = window.activity.mPhotoController.getCurrentPath();
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_EDIT);
        // A file URI with a wildcard image type lets any image editor offer itself.
        intent.setDataAndType(Uri.fromFile(new File(currentPhotoPath)), "image/*");
        window.activity.startActivity(Intent.createChooser(intent, "Edit Image"));

        // Close dialog
        window.dismiss();
    }
}
