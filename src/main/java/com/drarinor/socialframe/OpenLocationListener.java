/*
 * Opens the current image's GPS position in a maps app when the location link in the info dialog
 * is clicked. The EXIF data is read again from the current path at click time, so the position
 * comes from the file as it is then.
 */
package com.drarinor.socialframe;

import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

final class OpenLocationListener implements android.view.View.OnClickListener 
{
	private ImageActions imageMenu;
	private TextView locationView;
	
	OpenLocationListener(ImageActions imageMenu, TextView locationView)
	{
		this.imageMenu = imageMenu;
		this.locationView = locationView;
	}


	@Override
	public final void onClick(View v) 
	{
		ExifInterface exifInterface;
		try
		{
			String path = imageMenu.activity.mPhotoController.getCurrentPath();
			// With no current image there is nothing to look up, so the click does nothing and the
			// link is left as it is.
			if(path == null)
			{
				return;
			}
			
			
			exifInterface = new ExifInterface(path);
			float[] latLong=new float[2];
			if (!exifInterface.getLatLong(latLong))
			{
				// Without a readable position there is nothing to open, so the link is cleared.
				this.locationView.setText("");
				return;
			}
			// The coordinates go in the query of a geo URI with a 0,0 centre, for example
			// geo:0,0?q=48.85,2.35.
			String geoLoc = "geo:0,0?q="+latLong[0]+","+ latLong[1];
			Intent geolocationIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(geoLoc));
			imageMenu.activity.startActivity(geolocationIntent);
		} 
		catch (IOException e) 
		{
			// A file that cannot be read also clears the link, so it is not offered again.
			this.locationView.setText("");
			Log.e("SocialFrame", "Utility::getExifOrientation() failed! ", e);
		}
	}
}
