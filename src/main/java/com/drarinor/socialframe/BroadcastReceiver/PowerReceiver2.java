/*
 * When a broadcast arrives while MainActivity is running and holds its wake lock, it releases that
 * lock if the sleep option asks for it. Errors are only logged.
 */
package com.drarinor.socialframe.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.drarinor.socialframe.MainActivity;

public class PowerReceiver2 extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            // get shared preferences
            if (MainActivity.IS_RUNNING && MainActivity.mWLock != null)
            {
                final SharedPreferences preferences = context.getSharedPreferences("PreferenceManager", Context.MODE_PRIVATE);
                String powerOption = preferences.getString("pref_sleep_option", "2");
                // The default "2" means release. Any other value leaves the wake lock held.
                if ("2".equals(powerOption))
                {
                    MainActivity.releaseWakeLock(context);
                }
            }
        }
        catch (Exception e)
        {
            Log.e("PowerReceiver2", "error: " + e.toString());
        }
    }
}
