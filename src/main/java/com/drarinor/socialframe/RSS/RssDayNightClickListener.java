package com.drarinor.socialframe.RSS;

import android.view.View;

import com.drarinor.socialframe.Utility;

/** Bridge for OnClickListener() */
final class RssDayNightClickListener implements View.OnClickListener{
    
    private RssItemClickListener linkedListener;
    
    /**
     * Flips pref_rss_day_mode between "1" and "0" and reapplies the theme to match.
     */
    RssDayNightClickListener(RssItemClickListener linkedListener){
        this.linkedListener = linkedListener;
    } // end of Constructor
    
    @Override
    public final void onClick(View v){

        String nightMode = Utility.getPreferenceWithDefault(
                linkedListener.fragment.mainActivity, "pref_rss_day_mode", "1");

        // A missing value or any value other than "1" counts as day mode off, so this tap turns it
        // on.
        if(nightMode != null && nightMode.equals("1")){ // day mode is 'ON', turn it off

            // detailWebView is cleared before every setDayMode call.
            linkedListener.fragment.detailWebView = null;
            linkedListener.fragment.setDayMode(false);

            Utility.setPreference(
                    linkedListener.fragment.mainActivity,
                    "pref_rss_day_mode", "0");

        }else{ // day mode is 'off', so turn it ON

            Utility.setPreference(
                    linkedListener.fragment.mainActivity,
                    "pref_rss_day_mode", "1");

            linkedListener.fragment.detailWebView = null;
            linkedListener.fragment.setDayMode(true);

        }
        
    } // end of onClick
    
} // end of RssDayNightClickListener
