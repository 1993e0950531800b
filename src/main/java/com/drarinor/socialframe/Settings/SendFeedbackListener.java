/*
 * Builds a plain-text feedback email and offers it through the system chooser. The body lists the
 * app version, OS version, device and store, each only when known, followed by a greeting; the
 * subject adds " HD" when the main activity is not the free version. If no app can send it, a
 * toast is shown instead.
 */
package com.drarinor.socialframe.Settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class SendFeedbackListener implements android.view.View.OnClickListener {
    SendFeedbackListener(SideFragmentSettings fSettings) {
        fragment = fSettings;
    }

    public final void onClick(View view) {
        String appVersion = null;
        String osVersion = null;
        String manufacturer = null;
        String model = null;
        // If getPackageInfo throws, the Build fields are never read, so all four strings stay null
        // and only a store line and the greeting can appear.
        try {
            appVersion = fragment.mainActivity.getPackageManager()
                    .getPackageInfo(fragment.mainActivity.getPackageName(), 0).versionName;
            osVersion = Build.VERSION.RELEASE;
            manufacturer = Build.MANUFACTURER;
            model = Build.MODEL;
        } catch (Exception e) {
        }
        String body = "";
        if ((appVersion != null) && (!appVersion.equals(""))) {
            body = "App Version : " + appVersion + "\n";
        }
        if ((osVersion != null) && (!osVersion.equals(""))) {
            body = body + "OS Version : " + osVersion + "\n";
        }
        // The device line appears if either part is non-empty; both parts are concatenated as they
        // are, so a null half prints as the text null.
        if (((manufacturer != null) && (!manufacturer.equals(""))) ||
                ((model != null) && (!model.equals("")))) {
            body = body + "Device : " + manufacturer + " " + model + "\n";
        }
        // At most one store line is added, from the two substrings tested in this order on
        // MARKET_URL[0]; any other URL adds none.
        if (this.fragment.mainActivity.MARKET_URL[0].contains("amazon")) {
            body = body + "App Store : Amazon\n";
        } else if (this.fragment.mainActivity.MARKET_URL[0].contains("samsung")) {
            body = body + "App Store : Samsung\n";
        }
        // The extra newline leaves a blank line before the greeting, so a full body ends with the
        // device or store line, an empty line, then "Hi, ".
        String text = body + "\n";
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{"info@support.example"});
        if (this.fragment.mainActivity.mIsFreeVersion) {
            intent.putExtra("android.intent.extra.SUBJECT", "Suggestion/Question about " +
                    this.fragment.getString(R.string.app_socialframe_en_title));
        } else {
            intent.putExtra("android.intent.extra.SUBJECT", "Suggestion/Question about " +
                    this.fragment.getString(R.string.app_socialframe_en_title) + " HD");
        }
        intent.putExtra("android.intent.extra.TEXT", text + "Hi, \n");
        // Only ActivityNotFoundException is caught and turned into a toast; any other exception
        // from startActivity propagates to the caller.
        try {
            this.fragment.startActivity(
                    Intent.createChooser(intent, "Send e-mail..."));
            return;
        } catch (ActivityNotFoundException e) {
            Utility.showPinkToast(this.fragment.mainActivity, "There are no email clients installed.", 0);
        }
    }

    private SideFragmentSettings fragment;
}
