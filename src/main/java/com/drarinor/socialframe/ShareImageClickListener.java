/*
 * On click, sends the photo currently shown by the activity's photo controller to a share target
 * chosen by the user, then dismisses the share window. If no activity can take the intent, a pink
 * toast reports the error; the window is dismissed either way.
 */
package com.drarinor.socialframe;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

final class ShareImageClickListener implements View.OnClickListener {
    private ShareImageWindow window;


    ShareImageClickListener(final ShareImageWindow shareImageWindow) {
        window = shareImageWindow;
    }


    @Override
    public final void onClick(final View v) {
        // Create share image intent.
        final Intent shareImageIntent = new Intent();
        shareImageIntent.setAction(Intent.ACTION_SEND);
        final String currentPhotoPath = window.activity.mPhotoController.getCurrentPath();
        final File shareFileLocation = new File(currentPhotoPath);
        // The MIME type is derived from the file through Utility.getImageMimeType instead of a
        // wildcard.
        shareImageIntent.setType(Utility.getImageMimeType(shareFileLocation));
        shareImageIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFileLocation));
        // Only ActivityNotFoundException is caught here, and it leads to the toast.
        try
        {
            // Create chooser.
            window.activity.startActivity(
                    Intent.createChooser(shareImageIntent, window.activity.getText(R.string.sendImage)));
        }
        catch (ActivityNotFoundException exception)
        {
            // Send image failed - show toast message.
            Utility.showPinkToast(window.activity,
                    window.activity.getResources().getString(R.string.error_share_image), Toast.LENGTH_LONG);
        }

        // Close dialog
        window.dismiss();
    }
}
