/*
 * Opens a rename dialog for the current image when the rename row of the info dialog is clicked.
 * It splits the current path into directory, name and extension with Utility, fills the text field
 * with the name without its extension, and passes all the parts to RenameImageListener, which does
 * the rename. Cancel only closes the dialog. Any exception, including one while building the
 * dialog, is ignored, and then no dialog appears.
 */
package com.drarinor.socialframe;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

final class RenameClickListener implements View.OnClickListener 
{
	private ImageActions imageMenu;
	private TextView pathView;
	
	RenameClickListener(ImageActions imageMenu, TextView pathView)
	{
		this.imageMenu = imageMenu;
		this.pathView = pathView;
	}


	@Override
	public final void onClick(View arg0) 
	{
		try {
	        Dialog dialogRename = new Dialog(imageMenu.activity, android.R.style.Theme_Holo_Dialog_MinWidth);
	        dialogRename.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialogRename.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        dialogRename.setContentView(R.layout.rename_file);
	        dialogRename.setCancelable(true);
	
	        
	        
	        
	        EditText nameField = (EditText) dialogRename.findViewById(R.id.dialog_rename_edittext);
	        TextView renameCancel = (TextView) dialogRename.findViewById(R.id.dialog_cancel);
	        TextView renameOk = (TextView) dialogRename.findViewById(R.id.dialog_ok);
	        
            String directory = Utility.getParentPath(imageMenu.activity.mPhotoController.getCurrentPath());
    		String fullname = Utility.getFileName(imageMenu.activity.mPhotoController.getCurrentPath());
    		String originalName = Utility.getFileNameWithoutExtension(fullname);
    		String extension = Utility.getFileExtension(fullname);
    		// Only the bare name is editable; the extension is kept apart and added back by
    		// RenameImageListener.
    		nameField.setText(originalName);
    	       
    	    renameCancel.setOnClickListener( new DismissDialogListener(imageMenu, dialogRename) );
    	    // pathView is passed on so that a successful rename can update the path shown in the
    	    // info dialog beneath.
    	    renameOk.setOnClickListener( new RenameImageListener(imageMenu, nameField, originalName, dialogRename, directory, extension, pathView)	);
        	dialogRename.show();
    	} catch (Exception e) {
    		// ignored
    	}
		
	}
}
