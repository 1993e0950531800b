/*
 * Toggles the lock-screen option. Each click inverts the checkbox and stores "1" or "0" under
 * "pref_lock_screen". It then disables or re-enables the keyguard through a lock object kept on
 * the main activity in mKeyguardLock.
 */
package com.drarinor.socialframe.Settings;

import android.app.KeyguardManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.drarinor.socialframe.Utility;

final class LockScreenClickListener implements View.OnClickListener {
    private CheckBox checkBox;
    private SideFragmentSettings settings;

    LockScreenClickListener(SideFragmentSettings settings, CheckBox checkBox) {
        this.settings = settings;
        this.checkBox = checkBox;
    }

    public final void onClick(View view) {
        // The old state is read before flipping, so !checked is the new state and the disabling
        // branch runs when the box was unchecked.
        boolean checked = checkBox.isChecked();
        checkBox.setChecked(!checked);
        if (!checked) {
            Utility.setPreference(settings.mainActivity, "pref_lock_screen", "1");
            try {
                KeyguardManager keyguardManager = (KeyguardManager) settings.mainActivity.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
                // The lock is kept on the activity so that a later click that turns the option off
                // can call reenableKeyguard on that same lock.
                settings.mainActivity.mKeyguardLock = keyguardManager.newKeyguardLock("Social Frame");
                settings.mainActivity.mKeyguardLock.disableKeyguard();
            } catch (Exception e) {
            }
        } else {
            Utility.setPreference(settings.mainActivity, "pref_lock_screen", "0");
            try {
                // If no lock was created earlier, only the preference changes. Failures from the
                // keyguard calls are ignored, and the preference is written either way.
                if (settings.mainActivity.mKeyguardLock != null)
                    settings.mainActivity.mKeyguardLock.reenableKeyguard();
            } catch (Exception e) {
            }
        }
    }
}
