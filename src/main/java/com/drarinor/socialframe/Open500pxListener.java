/*
 * Opens the 500px home page through an ACTION_VIEW intent when the link row of the info dialog is
 * clicked. If starting the activity throws, the given link view's text is cleared and the error is
 * logged.
 */
package com.drarinor.socialframe;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

final class Open500pxListener implements android.view.View.OnClickListener 
{
	private ImageActions imageMenu;
	private TextView linkView;
	
	Open500pxListener(ImageActions imageMenu, TextView linkView)
	{
		this.imageMenu = imageMenu;
		this.linkView = linkView;
	}

	
	@Override
	public final void onClick(View v) 
	{
		try{
	      imageMenu.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.500px.com")));
		} catch (Exception e) {
			linkView.setText("");
			Log.e("SocialFrame", "Utility::getExifOrientation() failed! " + e);
		}
	}
}
