/*
 * Dialog button listener whose click does nothing, so pressing the button changes no state.
 */
package com.drarinor.socialframe.FileManager;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    private FileManagerThumbnailView view;

    NoOpClickListener(FileManagerThumbnailView view) {
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {}
}
