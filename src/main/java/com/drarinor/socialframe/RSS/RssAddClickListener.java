/*
 * Saves the current channel list when the export dialog's add button is pressed. A non-empty title
 * becomes a file name under PATH_SOCIAL_FRAME, the channels are written there, the dialog closes
 * and the event is logged. An empty title shows a toast and leaves the dialog open.
 */
package com.drarinor.socialframe.RSS;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

import com.drarinor.socialframe.AppConstants;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

/** Bridge for OnClickListener() */
final class RssAddClickListener implements View.OnClickListener{

    private EditText newTitle;
    private Dialog dialog;
    private RssExportClickListener linkedListener;
    
    RssAddClickListener(RssExportClickListener linkedListener, EditText newTitle, Dialog dialog){
        this.linkedListener = linkedListener;
        this.newTitle = newTitle;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View view){

        try{
        
            String fileName = newTitle.getText().toString();
            // Only a non-empty title is saved. An exception thrown before dismiss is caught by the
            // outer catch, so the dialog then stays open with no message.
            if(fileName != null && !fileName.equals("")){
                
                // make good filename
                fileName = SideFragmentRss.toRssFileName(fileName);
                // The folder is made here, as nothing else may have written to it yet.
                new File(AppConstants.PATH_SOCIAL_FRAME).mkdirs();
                
                // The file name is the one returned by toRssFileName, so the saved file and the
                // logged name match.
                linkedListener.fragment.saveChannels(AppConstants.PATH_SOCIAL_FRAME + fileName);
                
                dialog.dismiss();
                
                linkedListener.fragment.mainActivity.logSelectContent(
                        "rss_add_new", fileName);
                
            }else{
                Utility.showPinkToast(linkedListener.fragment.mainActivity, 
                        linkedListener.fragment.getResources().getString(R.string.rss_export_empty), Toast.LENGTH_LONG);
            }
        
        }catch(Exception ignored){}
        
    } // end of onClick
    
} // end of RssAddClickListener
