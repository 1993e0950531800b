/*
 * Delegates the click to a new SendFeedbackListener built from the owning dialog listener's
 * fragment, and passes the clicked view on.
 */
package com.drarinor.socialframe.Settings;

import android.view.View;

/**
 * The vote button of the coming-soon dialog: opens the feedback mail, in which the user tells
 * which coming feature they want most.
 */
final class VoteClickListener implements android.view.View.OnClickListener {
    VoteClickListener(ComingSoonDialogListener comingSoonDialogListener) {
        owner = comingSoonDialogListener;
    }

    public final void onClick(View view) {
        new SendFeedbackListener(owner.fragment).onClick(view);
    }

    private ComingSoonDialogListener owner;
}
