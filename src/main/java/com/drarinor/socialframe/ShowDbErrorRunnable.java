/*
 * Shows an alert saying the database cannot be accessed, with an OK button whose listener does
 * nothing beyond closing it; any exception is logged and swallowed.
 */
package com.drarinor.socialframe;

import android.app.AlertDialog;
import android.util.Log;

final class ShowDbErrorRunnable implements Runnable
{
    private PhotoSlideManager manager = null;


    ShowDbErrorRunnable(final PhotoSlideManager slideManager)
    {
        manager = slideManager;
    }


    @Override
    public final void run()
    {
        try
        {
            // The manager's activity is the dialog context, so this must run on the UI thread
            // while that activity is alive.
            AlertDialog.Builder builder = new AlertDialog.Builder(manager.activity)
                    .setTitle(manager.activity.getText(R.string.cannot_access_db))
                    .setPositiveButton(manager.activity.getString(android.R.string.ok), new DbErrorDialogListener(this));

            // Show dialog
            builder.show();
        }
        catch (final Exception e)
        {
            Log.e("SocialFrame", "PhotoSlideManager::runONUiThread::updatePhotoList_DB2File() failed! : " + e.getMessage());
        }
    }
}
