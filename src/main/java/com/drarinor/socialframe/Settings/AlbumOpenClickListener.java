/*
 * Opens the album activity when clicked. It starts the activity through the settings fragment's
 * host activity, so the result comes back to that activity under request code 2.
 */
package com.drarinor.socialframe.Settings;

import android.content.Intent;
import android.view.View;

import com.drarinor.socialframe.Facebook.AlbumActivity;

final class AlbumOpenClickListener implements View.OnClickListener {
    private SideFragmentSettings settings;

    AlbumOpenClickListener(SideFragmentSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(settings.getActivity(), AlbumActivity.class);
        settings.getActivity().startActivityForResult(intent, 2);
    }
}
