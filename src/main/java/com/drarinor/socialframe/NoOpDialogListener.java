/*
 * Dialog button listener that does nothing, so the button only closes the dialog.
 */
package com.drarinor.socialframe;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {

    }
}
