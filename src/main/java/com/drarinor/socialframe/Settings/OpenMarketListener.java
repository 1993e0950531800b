/*
 * Opens the app's store page from the first entry of the main activity's MARKET_URL array. A URL
 * starting with the prefix tested below is sent as the data of an intent with no action plus the
 * flag value shown; any other URL opens through a plain view intent.
 */
package com.drarinor.socialframe.Settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenMarketListener implements View.OnClickListener {
    OpenMarketListener(SideFragmentSettings fSettings) {
        fragment = fSettings;
    }

    public final void onClick(View view)
    {
        if (fragment.mainActivity.MARKET_URL[0].startsWith("samsungapps"))
        {
            Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(fragment.mainActivity.MARKET_URL[0]));
            Intent intent = new Intent();
            intent.setData(Uri.parse(fragment.mainActivity.MARKET_URL[0]));
            intent.addFlags(335544352);
            fragment.startActivity(intent);
            return;
        }
        fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(fragment.mainActivity.MARKET_URL[0])));
    }

    private SideFragmentSettings fragment;
}
