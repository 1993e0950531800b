/*
 * Performs the image menu actions on the slideshow's current image: rotating it, confirming its
 * deletion, and showing its properties, from which it can be renamed. Each action reads the
 * current path from the activity's photo controller and reports a problem with a pink toast.
 * Before opening a dialog, confirmDelete and showImageInfo cancel the activity's dismiss timer;
 * the cancel, OK and close listeners restart it. The listener classes get this object and reach
 * the activity, its controller and its flags through the activity field. rotateImage and the
 * delete listener clear mInitialized and mSmoothTransition while reloading and set them to true
 * afterwards.
 */
package com.drarinor.socialframe;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/***********************************************************
* 
* ImageActions is class for handling actions performed with target image.
* 
***********************************************************/

public final class ImageActions 
{
	/**
	 * Package-visible so that every listener class can reach the activity's photo controller,
	 * transition flags and dismiss timer through it.
	 */
	MainActivity 	activity;


	public ImageActions(MainActivity activity)
	{
		this.activity = activity;		
	}
	

	
	/**
	 * Rotates the current image by passing -90 to Utility.setExifRotation2 and then reloading it
	 * from disk so the view shows the new orientation. A null path, a path Utility.isEllevFile
	 * accepts, or a false return from the rotation each end the call with a toast before any flag
	 * is touched.
	 */
	public final void rotateImage()
	{
		String sz_FilePath = activity.mPhotoController.getCurrentPath();
		
		// No current image
		if(sz_FilePath == null)
		{
			String toast_text = activity.getResources().getString(com.drarinor.socialframe.R.string.error_rotate_image);
			Utility.showPinkToast(activity, toast_text, Toast.LENGTH_LONG);
			return;
		}
		
		// If encrypted
		if(Utility.isEllevFile(sz_FilePath))
		{
			String message = activity.getResources().getString(com.drarinor.socialframe.R.string.error_rotate_encrypted);
			// Paths containing ImageCache get the five_hundred variant of the message instead of
			// the general one.
			if(sz_FilePath.contains("ImageCache"))
				message = activity.getResources().getString(com.drarinor.socialframe.R.string.error_rotate_encrypted_five_hundred);
			Utility.showPinkToast(activity, message, Toast.LENGTH_LONG);
			return;
		}
		
		// Rotate the image using EXIF
		if(!Utility.setExifRotation2(sz_FilePath, -90))
		{			
			// A false return leaves the image as it was, so nothing is reloaded.
			String toast_text = activity.getResources().getString(com.drarinor.socialframe.R.string.error_rotate_image_large);
			Utility.showPinkToast(activity, toast_text, Toast.LENGTH_LONG);
			return;
		}

		// Both flags stay false while the image is reloaded and are set back to true afterwards,
		// so showDrawable always receives mSmoothTransition as false here.
		activity.mInitialized 	= false;
		activity.mSmoothTransition 	= false;

		// If the drawable cannot be loaded nothing is shown, but the flags are still restored.
		Drawable drawable = activity.mPhotoController.loadDrawable(sz_FilePath);
		if(drawable != null)
			activity.mPhotoController.showPhoto(drawable, activity.mSmoothTransition, activity.mManualTransition, sz_FilePath, true);
		
		activity.mInitialized 	= true;
		activity.mSmoothTransition 	= true;
	}
	

	
	// Handles delete image logic before proceeding to delete
	public final void confirmDelete()
	{
		// Cancelled so the screen stays up while the user decides; DeleteCancelListener and
		// DeleteImageListener restart the timer on either button.
		activity.cancelDismissTimer();
		
		// Nothing is removed until OK is pressed, which runs DeleteImageListener; Cancel only
		// restarts the timer.
		AlertDialog dlgDelete = new AlertDialog.Builder(activity)
				.setTitle(activity.getResources().getString(com.drarinor.socialframe.R.string.dialog_delete_title))
				.setMessage(activity.getResources().getString(com.drarinor.socialframe.R.string.dialog_delete_message))
				.setNegativeButton(android.R.string.cancel, new DeleteCancelListener(this))
				.setPositiveButton(android.R.string.ok, new DeleteImageListener(this))
				.create();
		
        // The show listener styles the dialog window, so it must be attached before show() for the
        // styling to take effect.
        dlgDelete.setOnShowListener	(	new DeleteDialogShowListener(this)	);
        dlgDelete.show();
	}


	
	// Displays full image properties
	public final void showImageInfo()
	{
		// Cancelled while the info dialog is open; CloseInfoListener restarts the timer when the
		// dialog is closed.
		activity.cancelDismissTimer();
		
	 	Dialog dialog = new Dialog(activity, android.R.style.Theme_Holo_Dialog_MinWidth);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_image_info);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        
        
        			final String path = activity.mPhotoController.getCurrentPath();
    			    boolean caseForLink = false;
    			    // The dialog is already built, but this return comes before dialog.show(), so
    			    // for a null path only the toast appears.
    			    if(path == null)
        			{
        				String toast_text = activity.getResources().getString(com.drarinor.socialframe.R.string.error_image_info);
        				Utility.showPinkToast(activity, toast_text, Toast.LENGTH_LONG);
        				return;
        			}


        			ImageEntry imageEntry = activity.mPhotoController.getCurrentPhoto();
        			
        		    
        			// caseForLink chooses between two sets of rows: link images show title,
        			// description and photographer, and the others show the file and EXIF rows. It
        			// also guarantees that imageEntry is non-null wherever caseForLink is tested.
        			if( ( imageEntry != null) && path.contains("ImageCache") ){
        				caseForLink = true;
        			}
        			
        		    File file = new File( path );
        		    
        		    // exifInterface stays null when the file cannot be read, so the block below
        		    // only logs and the EXIF rows stay empty.
        		    ExifInterface exifInterface = null;
        			try {
        				// The constructor reads EXIF tags from the file at path; every later EXIF
        				// lookup checks exifInterface for null first.
        				exifInterface = new ExifInterface(path);
        			} catch (IOException e) {
        				Log.e("SocialFrame", "Utility::getExifOrientation() failed! ", e);
        			}
        			if(exifInterface != null){
        				// getLatLong fills latLong with latitude, then longitude; without GPS tags the
        				// array keeps its zeros.
        				float[] latLong=new float[2];
        				exifInterface.getLatLong(latLong);
        				Log.d("TAG_LOCATION", exifInterface.getAttribute("GPSLatitude") + " " + exifInterface.getAttribute("GPSLongitude"));
        				Log.d("TAG_LOCATION", "Latitude" + latLong[0]);
        				Log.d("TAG_LOCATION", "Latitude" + latLong[1]);
        				String FLASH = exifInterface.getAttribute("Flash");
        				Log.d("TAG_FLASH", "" + FLASH);
        			}
        			        			

        			
        			
        			final TextView pictureLocation = (TextView) dialog.findViewById(R.id.picture_location); 
        			TextView picturePath = (TextView) dialog.findViewById(R.id.picture_path); 
        			TextView pictureMimeType = (TextView) dialog.findViewById(R.id.picture_mimetype); 
        			TextView pictureSize = (TextView) dialog.findViewById(R.id.picture_size); 
        			TextView pictureResolution = (TextView) dialog.findViewById(R.id.picture_resolution); 
        			TextView pictureCamera = (TextView) dialog.findViewById(R.id.picture_camera); 
        			TextView pictureEssentials = (TextView) dialog.findViewById(R.id.picture_EXIF); 
        			TextView pictureCreatedDate = (TextView) dialog.findViewById(R.id.picture_created_date); 
        			TextView pictureModifiedDate = (TextView) dialog.findViewById(R.id.picture_modified_date); 
        			TextView pictureTitle = (TextView) dialog.findViewById(R.id.picture_title); 
        			TextView pictureDescription = (TextView) dialog.findViewById(R.id.picture_description); 
        			TextView picturePhotographer = (TextView) dialog.findViewById(R.id.picture_photographer); 
        			
        			
        			LinearLayout pictureLocationll = (LinearLayout) dialog.findViewById(R.id.ll_picture_location); 
        			LinearLayout pictureMimeTypell = (LinearLayout) dialog.findViewById(R.id.ll_picture_mimetype); 
        			LinearLayout pictureSizell = (LinearLayout) dialog.findViewById(R.id.ll_picture_size); 
        			LinearLayout pictureCamerall = (LinearLayout) dialog.findViewById(R.id.ll_picture_camera); 
        			LinearLayout pictureEssentialsll = (LinearLayout) dialog.findViewById(R.id.ll_picture_EXIF); 
        			LinearLayout pictureCreatedDatell = (LinearLayout) dialog.findViewById(R.id.ll_picture_created_date); 
        			LinearLayout pictureModifiedDatell = (LinearLayout) dialog.findViewById(R.id.ll_picture_modified_date); 
        			LinearLayout pictureTitlell = (LinearLayout) dialog.findViewById(R.id.ll_picture_title); 
        			LinearLayout pictureDescriptionll = (LinearLayout) dialog.findViewById(R.id.ll_picture_description); 
        			LinearLayout picturePhotographerll = (LinearLayout) dialog.findViewById(R.id.ll_picture_photographer); 
        			
        			
        			final TextView renameImage = (TextView) dialog.findViewById(R.id.dialog_rename); 
        			
        			
        			// Hides whichever row set does not apply, so each case shows only the rows
        			// that it fills below.
        			if(caseForLink){
        				pictureLocationll.setVisibility(View.GONE);
        				pictureMimeTypell.setVisibility(View.GONE);
        				pictureSizell.setVisibility(View.GONE);
        				pictureCamerall.setVisibility(View.GONE);
        				pictureEssentialsll.setVisibility(View.GONE);
        				pictureCreatedDatell.setVisibility(View.GONE);
        				pictureModifiedDatell.setVisibility(View.GONE);
        			}else{
        				pictureTitlell.setVisibility(View.GONE);
        				pictureDescriptionll.setVisibility(View.GONE);
        				picturePhotographerll.setVisibility(View.GONE);
        			}
        			
        	// Each EXIF value starts empty, so a missing tag leaves only its separating space in
        	// the joined line.
        	String def = "";
        	String iso = def;
        	String aperture = def;
        	String focalLength = def;
        	String exposureTime = def;
  
        	if( exifInterface != null && exifInterface.getAttribute("ISOSpeedRatings") != null )
          		iso = "ISO-" + exifInterface.getAttribute("ISOSpeedRatings");
          	if( exifInterface != null && exifInterface.getAttribute("FNumber") != null )
          		aperture = "F/"+ exifInterface.getAttribute("FNumber");   
          	// FocalLength is read as the rational x/y and divided with integer division, so 35/1
          	// gives 35mm and 4500/1000 gives 4mm; a non-numeric part is only logged.
          	if( exifInterface != null && exifInterface.getAttribute("FocalLength") != null ){
          		try {
					String focal = exifInterface.getAttribute("FocalLength");
					String[] split = focal.split("/");
					int x = Integer.valueOf(split[0]);
					int y = Integer.valueOf(split[1]);
					x/=y;
					
					Log.d("TAG_FOCAL_LENGTH", x + "mm");
					
					focalLength = x + "mm";
            	}catch (NumberFormatException nfe) {
            		Log.e("PhotoMenu", "error in focal_length retrieval" + nfe);
            	}
          	}
            if ( exifInterface != null && exifInterface.getAttribute("ExposureTime") != null ) {
	            	try {
	            		// ExposureTime is parsed as a decimal number of seconds and shown as its
	            		// reciprocal rounded to a whole number: 0.008 becomes 1/125s.
	            		double exposure = 1/Double.valueOf( exifInterface.getAttribute("ExposureTime") );
	            	
						Log.d("TAG_EXPOSURE_TIME", "1/" + String.format("%.0f", exposure) + "s");
	            	
	            		exposureTime ="1/" + String.format("%.0f", exposure) + "s";
	            	}catch (NumberFormatException nfe) {
	            		Log.e("PhotoMenu", "error in exposure_time retrieval" + nfe);
	            	}
            }
        			
            
          	// Joined in the order aperture, focal length, exposure, ISO, for example F/2.8 4mm
          	// 1/125s ISO-100.
          	pictureEssentials.setText(aperture + " " + focalLength + " " +exposureTime + " " + iso);
		    
          	// The link is shown only when both GPS tags exist; the listener rereads EXIF on click
          	// instead of reusing latLong.
          	if ( exifInterface != null && exifInterface.getAttribute("GPSLatitude") != null && exifInterface.getAttribute("GPSLongitude") != null ){
          		pictureLocation.setText(Html.fromHtml(String.format("<u>" + activity.getString(R.string.picture_open_a_link) + "</u>")));
          		pictureLocation.setOnClickListener( new OpenLocationListener(this, pictureLocation) );
        	} else
          		pictureLocation.setText("");

          	Log.d("path", path);
          	
          	
          	// Renaming is enabled only when the image has no ImageEntry. Link images also show a
          	// fixed link text instead of their path.
          	if(caseForLink){
          		picturePath.setText(Html.fromHtml(String.format("<u>" + activity.getString(R.string.five_hundred_px_url) + "</u>")));
          		// pictureLocation is handed over as the view to clear if the browser cannot be
          		// opened.
          		picturePath.setOnClickListener( new Open500pxListener(this, pictureLocation) );
          		
          		renameImage.setEnabled(false);
          		renameImage.setTextColor(Color.parseColor("#777777"));
          	} else
          	if( imageEntry != null )
          	{
	          	picturePath.setText(path);
          		renameImage.setEnabled(false);
        		renameImage.setTextColor(Color.parseColor("#777777"));
          	}
          	else 
          	{
	          	picturePath.setText(path);
          		renameImage.setEnabled(true);
        		renameImage.setTextColor(Color.WHITE);
          	}
	        // When no MIME type is known for the path's extension, the row keeps the text it has
	        // in the layout.
	        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
	        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	        if(mimeType != null)
	        {
	        	Log.d("mimetype", mimeType);
	        	pictureMimeType.setText(mimeType);
	        }
	
			// Sizes above 1 MB show in MB with two decimals, and others show as rounded KB:
			// 2,621,440 bytes gives 2.50MB and 512,000 bytes gives 500KB.
			if(file.exists()){
			    double bytes = file.length();
			    double kilobytes = (bytes / 1024);
			    double megabytes = (kilobytes / 1024);
			    if( megabytes > 1 ){
				    Log.d("size", String.format("%.2f", megabytes) + "MB");
				    pictureSize.setText(String.format("%.2f", megabytes) + "MB");
			    }
			    else{
				    Log.d("size", String.format("%.0f", kilobytes) + "KB");
				    pictureSize.setText(String.format("%.0f", kilobytes) + "KB");
			    }
			}else{
				System.out.println("File does not exists!");
			}
			if(exifInterface != null) try{
				// Integer.valueOf on a missing or non-numeric tag throws NumberFormatException,
				// which jumps to the catch and leaves the resolution, camera and date rows unset.
				int ImageLength =  Integer.valueOf(exifInterface.getAttribute("ImageLength"));
				int ImageWidth  =  Integer.valueOf(exifInterface.getAttribute("ImageWidth"));
				// Megapixels divide by 1024 twice: 4000 x 3000 gives 12,000,000 / 1,048,576, shown
				// as 11.4MP. The text puts ImageLength before ImageWidth.
				double megaPixels = (ImageLength * ImageWidth)/1024.0/1024.0;
				// An ImageLength of 0 falls back to the controller's cached bitmap, with height
				// shown first, or to an empty row when no bitmap is cached.
				if (exifInterface.getAttribute("ImageLength") != null && !exifInterface.getAttribute("ImageLength").equals("0")) {
					
					Log.d("resolution", exifInterface.getAttribute("ImageLength") + " x " + exifInterface.getAttribute("ImageWidth") + " = " + String.format("%.1f", megaPixels) + "MP");
					pictureResolution.setText(exifInterface.getAttribute("ImageLength") + " x " + exifInterface.getAttribute("ImageWidth") + " = " + String.format("%.1f", megaPixels) + "MP");
				}else{
				    Bitmap curBitmap = activity.mPhotoController.getCachedBitmap();
				    if(curBitmap != null){
				        Log.d("PhotoMenu", "curBitmap is not null");
						int imageHeight = curBitmap.getHeight();
						int imageWidth = curBitmap.getWidth();
						megaPixels = (imageHeight * imageWidth)/1024.0/1024.0;
						pictureResolution.setText(curBitmap.getHeight() + " x " + curBitmap.getWidth() + " = " + String.format("%.1f", megaPixels) + "MP");
				    }else{
				    	pictureResolution.setText("");
				    }
				}
				if(exifInterface.getAttribute("Make") == null){
					Log.d("camera", "a");
					pictureCamera.setText("");
				}else{
					Log.d("camera", exifInterface.getAttribute("Make") + " " + exifInterface.getAttribute("Model"));
					String Make = exifInterface.getAttribute("Make").trim();
					String Model = exifInterface.getAttribute("Model") != null ? exifInterface.getAttribute("Model").trim() : "";
					// Avoids repeating the maker: Make Canon with Model Canon EOS 5D shows only
					// the model, while Make NIKON with Model D750 shows NIKON D750.
					boolean modelStartsWithMake = Model.startsWith(Make);
					if( modelStartsWithMake )
						pictureCamera.setText( "" + exifInterface.getAttribute("Model"));
					else
						pictureCamera.setText(exifInterface.getAttribute("Make") + " " + Model);
				}
				if( exifInterface.getAttribute("DateTime") == null ){
					pictureCreatedDate.setText("");
				}else{
					Log.d("created date", "" + exifInterface.getAttribute("DateTime"));
					pictureCreatedDate.setText("" + exifInterface.getAttribute("DateTime"));
				}
				// The file's last-modified time uses the same colon-separated pattern as the EXIF
				// DateTime value in the row above, so both dates read alike.
				Date lastModDate = new Date(file.lastModified());
			    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
				Log.d("modified date", ""   + dateFormat.format( lastModDate ) );
				pictureModifiedDate.setText(""   + dateFormat.format( lastModDate ) );
		    }catch(NumberFormatException nfe){
		    	nfe.printStackTrace();
		    }
	
        	// For link images the entry's title, description and photographer fill the rows of the
        	// same names.
        	if(caseForLink){
        		
        		// imageEntry cannot be null in this block because caseForLink requires it.
        		if( !imageEntry.title.equals(""))
        			pictureTitle.setText(imageEntry.title);
        		else pictureTitle.setText("");

        		
	            if( !imageEntry.description.equals(""))
	            	try{
	            	// The description is rendered as HTML and its web addresses are made
	            	// clickable; if that throws, the raw description text is shown instead.
	            	pictureDescription.setText(Html.fromHtml(imageEntry.description) );
  
	            	
	            	pictureDescription.setMovementMethod(LinkMovementMethod.getInstance());
	            	Linkify.addLinks(pictureDescription, Linkify.WEB_URLS);
	            	}catch(Exception e){
	            		pictureDescription.setText(imageEntry.description);
	            		Log.e("PhotoMenu", "error setting description text");
	            	}
	            else pictureDescription.setText("");

	        	if( !imageEntry.photographer.equals("")) {
	            	try{
	            		
	            		// The photographer name is underlined to look like a link; if the HTML
	            		// fails, the plain name is shown instead.
	            		picturePhotographer.setText(Html.fromHtml(String.format("<u>"+ imageEntry.photographer +"</u>")));
	            	}catch(Exception e){
	            		picturePhotographer.setText(imageEntry.photographer);
	            		Log.e("PhotoMenu", "error setting full name text");
	            	}

	        		// The profile link opens a URL built from the entry's userName, not from the
	        		// photographer shown here.
	        		picturePhotographer.setOnClickListener( new OpenProfileListener(this, imageEntry, pictureLocation) );

	        	}
        	}
        	else picturePhotographer.setText("");
	        	
	        	
	    TextView closeDialog = (TextView) dialog.findViewById(R.id.dialog_close);
	    
	    // CloseInfoListener restarts the dismiss timer before dismissing, so this is the path back
	    // to the auto-dismiss.
	    closeDialog.setOnClickListener( new CloseInfoListener(this, dialog) );
	    
 		// Attached in every case; in the link and ImageEntry cases renameImage is disabled.
 		// picturePath is passed along so that a successful rename updates the path shown here.
 		renameImage.setOnClickListener( new RenameClickListener(this, picturePath) );
		
		
        
        dialog.show();
	}
	
}
