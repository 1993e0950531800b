/*
 * The popup is built lazily on the first show() and kept for every later one, so the buttons'
 * listeners are created once and bound to this window. canShare() only checks the photo currently
 * shown by the activity's photo controller, and show() does not call it, so callers decide.
 * isShowing() and dismiss() both cover the state before the first show(), when there is no popup
 * yet.
 */
package com.drarinor.socialframe;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Share and edit popup for the photo on screen, opened from the left menu's share icon.
 */
public final class ShareImageWindow {
    // Members
    MainActivity activity;
    PopupWindow popupWindow;


    /**
     * Constructor
     */
    public ShareImageWindow(final MainActivity activity)
    {
        this.activity = activity;
    }


    /**
     * A photo can be shared when one is on screen and it is a plain image file; the app's own
     * .ellev files are not, as in the file manager.
     */
    public final boolean canShare() {
        final String currentPhotoPath = activity.mPhotoController.getCurrentPath();
        return currentPhotoPath != null && !Utility.isEllevFile(currentPhotoPath);
    }


    /**
     * Shows the Share and Edit buttons next to anchor. A touch outside closes the window
     * (ShareImageTouchListener).
     */
    public final void show(final View anchor) {
        if (popupWindow == null)
        {
            View layout = activity.getLayoutInflater().inflate(R.layout.share_image_window, null);
            layout.findViewById(R.id.share_image_share).setOnClickListener(new ShareImageClickListener(this));
            layout.findViewById(R.id.share_image_edit).setOnClickListener(new EditImageClickListener(this));
            popupWindow = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
            popupWindow.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.translucent_heavierGray)));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchInterceptor(new ShareImageTouchListener(this));
        }
        // A call while the popup is up does nothing, so repeated taps on the icon do not stack
        // popups.
        if (!popupWindow.isShowing())
        {
            // Offsets of the anchor's width and minus its height put the popup to the anchor's
            // right, level with its top.
            popupWindow.showAsDropDown(anchor, anchor.getWidth(), -anchor.getHeight());
        }
    }


    public final boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }


    public final void dismiss() {
        // Before the first show() there is no popup and this does nothing.
        if (popupWindow != null)
        {
            popupWindow.dismiss();
        }
    }
}
