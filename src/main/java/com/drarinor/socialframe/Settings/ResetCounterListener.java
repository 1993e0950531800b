package com.drarinor.socialframe.Settings;

import android.view.View;

final class ResetCounterListener implements View.OnClickListener {

    private SideFragmentSettings settings;

    ResetCounterListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        // Resets counters 1 and 2 together. This click never resets just one of them.
        settings.mainActivity.resetCounter(1);
        settings.mainActivity.resetCounter(2);
    }

}
