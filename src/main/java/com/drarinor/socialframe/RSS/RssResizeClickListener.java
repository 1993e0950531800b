package com.drarinor.socialframe.RSS;

import android.view.View;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.menu.SideFrameMenu;

/** Bridge for OnClickListener() */
final class RssResizeClickListener implements View.OnClickListener{
    
    private RssItemClickListener linkedListener;
    
    /**
     * Toggles the side frame size and sets the button icon to the opposite action.
     */
    RssResizeClickListener(RssItemClickListener linkedListener){
        this.linkedListener = linkedListener;
    } // end of Constructor
    
    @Override
    public final void onClick(View v){
        
        try{
            // A zero or negative width reopens the side frame, and any positive width closes it so the
            // story gets the room.
            if(SideFrameMenu.sideFrameState <= 0){

                linkedListener.fragment.mainActivity.mSideMenu.openSideFrame();
                linkedListener.fragment.resizeButton.setImageResource(R.drawable.btn_expand);

            }else{

                linkedListener.fragment.mainActivity.mSideMenu.closeSideFrame();
                linkedListener.fragment.resizeButton.setImageResource(R.drawable.btn_shrink);

            }
        }catch(Exception ignored){}
        
    } // end of onClick
    
} // end of RssResizeClickListener
