/*
 * Runs when the delete confirmation is accepted: it removes the current image file and then
 * rebuilds the slideshow so that another image, or the logo, is shown. A null path, or a file that
 * is missing, not a regular file or not writable, ends the click with an error toast and leaves
 * the playlist unchanged. The activity's mInitialized and mSmoothTransition flags are cleared for
 * the reload and set back to true at the end. Any exception in the whole sequence is only logged.
 */
package com.drarinor.socialframe;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

final class DeleteImageListener implements android.content.DialogInterface.OnClickListener
{
	private ImageActions imageMenu;
	
	DeleteImageListener(ImageActions imageMenu)
	{
		this.imageMenu = imageMenu;		
	}

	
	
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
        try 
        {
        	// Restarted first so the auto-dismiss resumes even when a check below rejects the
        	// deletion.
        	imageMenu.activity.scheduleDismissTimer();
        	
        	String sz_FilePath = imageMenu.activity.mPhotoController.getCurrentPath();
        	// No current image
        	if(sz_FilePath == null)
        	{
        		String toast_text = imageMenu.activity.getResources().getString(com.drarinor.socialframe.R.string.error_delete_image);
        		Utility.showPinkToast(imageMenu.activity, toast_text, Toast.LENGTH_LONG);
        		return;
        	}
        	
        	// Try to delete the file
        	File file=new File( sz_FilePath );
        	if( file.exists() && file.isFile() && file.canWrite() )
        	{
        		try
        		{
        			// Only images under the three save folders named by AppConstants get a .tmp
        			// file; a failure to create it is ignored and the delete still runs.
        			if ( sz_FilePath.contains(AppConstants.PATH_IMAGE_SAVE_TW) || sz_FilePath.contains(AppConstants.PATH_IMAGE_SAVE_FB) || sz_FilePath.contains(AppConstants.PATH_IMAGE_500PX) ){
	                    // Leave a .tmp marker in place of the removed image
	                    String tmpFile = Utility.getFileNameWithoutExtension(sz_FilePath) + ".tmp";
	                    try {
	                            File tmpMarker = new File(tmpFile);
	                            tmpMarker.createNewFile();
	                    } catch (Exception e) {
	                            // ignored
	                    }
        			}
                    file.delete();	// delete the file
        		}	        		
        		catch(Exception e)
        		{
        			String toast_text = imageMenu.activity.getResources().getString(com.drarinor.socialframe.R.string.error_delete_image);
        			Utility.showPinkToast(imageMenu.activity, toast_text, Toast.LENGTH_LONG);
        			return;
        		}
        	}
        	else
        	{
        		Log.e("SocialFrame", "MainActivity::deleteImage() failed! : Something wrong! file doesn't exist, not file, or cannot write");
    			String toast_text = imageMenu.activity.getResources().getString(com.drarinor.socialframe.R.string.error_delete_image);
    			Utility.showPinkToast(imageMenu.activity, toast_text, Toast.LENGTH_LONG);
        		return;
        	}
        	
        	imageMenu.activity.mInitialized 	= false;
        	imageMenu.activity.mSmoothTransition 	= false;

        	
        	// Re-init controller's playlist from the remaining images
			imageMenu.activity.mPhotoController.deleteCurrentImage();
        	// The playlist restarts at index 0. The count is taken after deleteCurrentImage, so it
        	// limits the retries to the images that remain; a null list counts as 0.
        	imageMenu.activity.mPhotoController.currentIndex = 0;
        	final int originalImageCount = imageMenu.activity.mPhotoController.photoPaths != null ? imageMenu.activity.mPhotoController.photoPaths.size() : 0;
        	
        	// During the initialization, make sure repeat is off
        	boolean repeat = imageMenu.activity.mPhotoController.refreshAllowed;
        	imageMenu.activity.mPhotoController.refreshAllowed = false;
        	boolean success = false;
        	// Counts loads tried, so a playlist whose files all fail to load cannot keep the loop
        	// running.
        	int attempts = 0;
        	// Show the first image that loads
        	do
        	{
	        	// The body runs at least once, even with 0 images left. Example: with 3 remaining
	        	// images where the first fails to load and the second loads, success is set on
	        	// attempt 2 and the loop stops; if all 3 fail, it stops at attempts == 3 and the
	        	// logo is shown.
	        	String nextFile = imageMenu.activity.mPhotoController.getNextPhoto();
	        	Drawable curDrawable = imageMenu.activity.mPhotoController.loadDrawable(nextFile);
	        	if(curDrawable != null)
	        	{
	        		// mSmoothTransition is false here because it was cleared above, so the first
	        		// image after a delete is shown without the smooth transition.
	        		imageMenu.activity.mPhotoController.showPhoto(curDrawable, imageMenu.activity.mSmoothTransition, imageMenu.activity.mManualTransition, nextFile, true);
	        		success = true;
	        	}
	        	attempts++;
        	}
        	while(!success && attempts < originalImageCount);
        	// Failed to find any image to display
        	if(!success)
        		imageMenu.activity.mPhotoController.showLogo();
	        // Restore repeat
        	imageMenu.activity.mPhotoController.refreshAllowed = repeat;
        	  			
        	// Set back only after a photo or the logo is on screen, so code reading these flags
        	// sees the reload as finished.
        	imageMenu.activity.mInitialized 	= true;
        	imageMenu.activity.mSmoothTransition 	= true;
        }catch(Exception e){
        	Log.e("SocialFrame", "MainActivity::deleteImage() failed!: " + e.toString());
        }
	}
}
