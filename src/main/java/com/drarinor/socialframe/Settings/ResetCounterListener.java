package com.drarinor.socialframe.Settings;

import android.view.View;

final class ResetCounterListener implements View.OnClickListener {

    private SideFragmentSettings settings;

    ResetCounterListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        // Queues updates 1 (Facebook) and 2 (500px) together, never just one of them.
        settings.mainActivity.queueUpdate(1);
        settings.mainActivity.queueUpdate(2);
    }

}
