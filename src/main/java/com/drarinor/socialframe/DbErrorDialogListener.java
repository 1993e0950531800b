/*
 * Button listener for the database error dialog; it keeps its owning runnable but does nothing on
 * click, so the button only closes the dialog.
 */
package com.drarinor.socialframe;

import android.content.DialogInterface;

final class DbErrorDialogListener implements DialogInterface.OnClickListener
{
    // Members
    private ShowDbErrorRunnable owner;


    /**
     * Constructor
     *
     * @param initShowDbErrorRunnable Owner of listener
     */
    DbErrorDialogListener(final ShowDbErrorRunnable initShowDbErrorRunnable)
    {
        // Set owner
        owner = initShowDbErrorRunnable;
    }


    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {

    }
}
