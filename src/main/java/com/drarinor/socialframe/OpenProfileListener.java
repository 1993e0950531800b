/*
 * Opens the photographer's 500px profile by appending the entry's userName to the site address and
 * starting an ACTION_VIEW intent. The entry is captured when the info dialog is built. If starting
 * the activity fails, the given link view's text is cleared and the error is logged.
 */
package com.drarinor.socialframe;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

final class OpenProfileListener implements android.view.View.OnClickListener 
{
	private ImageActions imageMenu;
	private ImageEntry photoInfo;
	private TextView linkView;
	
	OpenProfileListener(ImageActions imageMenu, ImageEntry photoInfo, TextView linkView)
	{
		this.imageMenu = imageMenu;
		this.photoInfo = photoInfo;
		this.linkView = linkView;
	}
	
	
	@Override
	public final void onClick(View v) 
	{
				try{
					imageMenu.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://500px.com/" + photoInfo.userName)));
		        } catch (Exception e) {
		        	linkView.setText("");
					Log.e("SocialFrame", "Utility::getExifOrientation() failed! " + e);
		        }
	}
}
