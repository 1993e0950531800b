/*
 * Opens a store page built from MARKET_URL[0] after cutting off a trailing "free", then picks the
 * same two intent forms as the market listener by the URL's prefix.
 */
package com.drarinor.socialframe.Settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenStoreListener implements android.view.View.OnClickListener {
    OpenStoreListener(SideFragmentSettings fSettings) {
        fragment = fSettings;
    }

    public final void onClick(View view)
    {
        String url = fragment.mainActivity.MARKET_URL[0];
        // Strip the "free" suffix to point at the full version
        if (url.endsWith("free")) {
            // Cutting at the last "free" removes exactly the suffix that endsWith just found, so
            // "abcfree" becomes "abc" while an earlier "free" inside the URL is kept.
            url = fragment.mainActivity.MARKET_URL[0]
                    .substring(0, fragment.mainActivity.MARKET_URL[0].lastIndexOf("free"));
        }
        if (url.startsWith("samsungapps")) {
            Uri viewUri = Uri.parse(url);
            Intent viewIntent = new Intent("android.intent.action.VIEW", viewUri);
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.addFlags(335544352);
            fragment.startActivity(intent);
            return;
        }
        Uri uri = Uri.parse(url);
        fragment.startActivity(new Intent("android.intent.action.VIEW", uri));
    }

    private SideFragmentSettings fragment;
}
