/*
 * Scans the directory at PATH_SOCIAL_FRAME for files that Utility.isRssFile accepts and lists
 * their names without extension in a single-choice dialog. The choice goes to
 * RssFileChooseListener with the same name array, and the cancel button does nothing. A missing
 * directory or no rss files gives the empty-import toast, and any exception gives the error toast.
 */
package com.drarinor.socialframe.RSS;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.drarinor.socialframe.AppConstants;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class ImportFeedClickListener implements View.OnClickListener {

	final SideFragmentRss fragment;
	
	ImportFeedClickListener(SideFragmentRss fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view){

		try {
			final File imdir = new File(AppConstants.PATH_SOCIAL_FRAME);
			final File[] files = imdir.listFiles();
			// listFiles returns null when the path is not a readable directory, so that case shows
			// the same toast as a folder with no rss files.
			if (files == null){
				Utility.showPinkToast(fragment.mainActivity, fragment.getResources().getString(R.string.rss_import_empty), Toast.LENGTH_LONG);
				return;
			}
			final List<String> ims = new ArrayList<String>();
			for (int i = 0; i < files.length; i++){
				final File curf = files[i];
				if (curf.isDirectory()){
					continue;
				}
				if (!Utility.isRssFile(curf)){
					continue;
				}
				final String s = curf.getPath();
				ims.add(Utility.getFileNameWithoutExtension(s.substring(s.lastIndexOf("/") + 1)));
			}

			if (ims.size() == 0){
				Utility.showPinkToast(fragment.mainActivity, fragment.getResources().getString(R.string.rss_import_empty), Toast.LENGTH_LONG);
				return;
			}

			final String[] imFiles = ims.toArray(new String[ims.size()]);

			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.mainActivity, R.style.AppTheme_Translucent_dialog);
			builder.setTitle(fragment.getResources().getString(R.string.import_title));

			// Item 0 starts preselected; the listener gets imFiles so it can map the clicked index
			// back to a file name.
			builder.setSingleChoiceItems(imFiles, 0, new RssFileChooseListener(this, imFiles)).setNegativeButton(fragment.getResources().getString(R.string.btn_cancel), new NoOpDialogClickListener(this));

			final AlertDialog dialog = builder.create();
			dialog.setOnShowListener(new RssDialogShowListener(this));

			dialog.show();

		} catch (Exception e) {
			Utility.showPinkToast(fragment.mainActivity, fragment.getResources().getString(R.string.rss_import_error), Toast.LENGTH_LONG);
		}

	}
}
