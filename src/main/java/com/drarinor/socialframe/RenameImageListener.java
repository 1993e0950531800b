/*
 * Applies the name typed in the rename dialog to the current image file and points the controller
 * and the info dialog at the new path. The target is directory + new name + extension joined with
 * nothing added, so the parts must be passed as RenameClickListener split them. An empty name
 * shows a toast and keeps the dialog open; an unchanged name just closes it. An existing target or
 * a failed renameTo shows an error and changes nothing.
 */
package com.drarinor.socialframe;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

final class RenameImageListener implements View.OnClickListener
{
	private ImageActions imageMenu;
	private EditText nameField;
	private String originalName;
	private Dialog renameDialog;
	private String directory;
	private String extension;
	private TextView pathView;
	
	
	RenameImageListener(ImageActions imageMenu,	EditText nameField, 
			String originalName, 
			Dialog renameDialog, String directory, String extension, TextView pathView)
	{
		this.imageMenu 		= imageMenu;
		this.nameField 		= nameField;
		this.originalName 	= originalName;
		this.renameDialog 	= renameDialog;
		this.directory 		= directory;
		this.extension 		= extension;
		this.pathView 		= pathView;
	}
	
	
	
	@Override
	public final void onClick(View v) 
	{
		try
		{
			String newFileName = nameField.getText().toString();
			if (newFileName == null || newFileName.equals("")) 
			{
        		String toast_text = imageMenu.activity.getResources().getString(com.drarinor.socialframe.R.string.rss_export_empty);
        		Utility.showPinkToast(imageMenu.activity, toast_text, Toast.LENGTH_LONG);
				return;
			}
			// For example, the original name photo typed again as photo closes the dialog without
			// touching the file.
			if (newFileName.equals(originalName)) 
			{
				if(renameDialog != null)
					renameDialog.dismiss();
				return;
			} 
			else 
			{
				String sTargetPath = directory+newFileName+extension;
				File file = new File(sTargetPath);
				// Refusing an existing target means renameTo never overwrites another image.
				if (!file.exists()) 
				{
					File oldFile = new File(imageMenu.activity.mPhotoController.getCurrentPath());
					if (!oldFile.renameTo(file))
					{
						Utility.showPinkToast(imageMenu.activity, "Error", Toast.LENGTH_LONG);
						return;
					}
				    // This is still the old path, because setCurrentPath runs only further down,
				    // so the .tmp marker is made for the old name, and only in the three save
				    // folders named by AppConstants.
				    String path = imageMenu.activity.mPhotoController.getCurrentPath();
				    if ( path.contains(AppConstants.PATH_IMAGE_SAVE_TW) || path.contains(AppConstants.PATH_IMAGE_SAVE_FB) || path.contains(AppConstants.PATH_IMAGE_500PX) ){
	                    // Leave a .tmp marker in place of the old name
	                    String tmpFile = Utility.getFileNameWithoutExtension(path) + ".tmp";
	                    try {
	                            File fNew = new File(tmpFile);
	                            fNew.createNewFile();
	                    } catch (Exception e) {
	                            // ignored
	                    }
				    }
				} 
				else 
				{
	        		String toast_text = imageMenu.activity.getResources().getString(com.drarinor.socialframe.R.string.error_filename_exists);
	        		Utility.showPinkToast(imageMenu.activity, toast_text, Toast.LENGTH_LONG);
					return;
				}
				
				// Updated only after a successful rename, so the controller keeps pointing at a
				// file that exists.
				imageMenu.activity.mPhotoController.setCurrentPath(sTargetPath);

				if(renameDialog != null)
					renameDialog.dismiss();

				if(pathView != null)
					pathView.setText(sTargetPath);
			}
		}
		catch(Exception e)
		{
    		// Any other failure shows a generic error and leaves the dialog open so the user can
    		// try again.
    		Utility.showPinkToast(imageMenu.activity, "Error", Toast.LENGTH_LONG);
		}
	}	
}
