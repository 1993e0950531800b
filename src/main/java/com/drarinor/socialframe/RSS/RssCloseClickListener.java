package com.drarinor.socialframe.RSS;

import android.view.View;
import android.widget.LinearLayout;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;
import com.drarinor.socialframe.menu.SideFrameMenu;

/** Bridge for OnClickListener() */
final class RssCloseClickListener implements View.OnClickListener{

    private RssItemClickListener linkedListener;
    
    /**
     * Closes the story pager and restores the clock and side frames that RssItemClickListener
     * turned off.
     */
    RssCloseClickListener(RssItemClickListener linkedListener){
        this.linkedListener = linkedListener;
    } // end of Constructor
    
    @Override
    public final void onClick(View v){

        try{
            // The clock comes back only when pref_clock_display is "1", which is also the default.
            // Any other value keeps it hidden.
            String displayClock = Utility.getPreferenceWithDefault(
                    linkedListener.fragment.mainActivity,
                    "pref_clock_display", "1");
            boolean showClock = false;
            if(displayClock.equals("1")){
                showClock = true;
            }

            linkedListener.fragment.mainActivity.setClockVisible(showClock);

            // resume the slideshow
            linkedListener.fragment.mainActivity.mPhotoController.startSlideShow();

            // hide the previous slider
            LinearLayout layout = (LinearLayout) linkedListener.fragment.mainActivity.findViewById(
                    R.id.otherside_fragment_layout);
            layout.setVisibility(View.INVISIBLE);
            layout.setClickable(false);
            layout.setFocusable(false);

            // Width 0 is a state RssResizeClickListener also answers by reopening the side frame, so
            // closing reopens it and shows the expand icon. An earlier exception skips this step
            // silently.
            if(SideFrameMenu.sideFrameState == 0){

                linkedListener.fragment.mainActivity.mSideMenu.openSideFrame();
                // change resize btn icon

                linkedListener.fragment.resizeButton.setImageResource(
                        R.drawable.btn_expand);

            }
        
        }catch(Exception ignored){}
        
    } // end of onClick
    
} // end of RssCloseClickListener
