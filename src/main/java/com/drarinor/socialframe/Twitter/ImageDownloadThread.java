/*
 * Downloads one image to a file on its own thread, then passes the saved path to the activity.
 * After that it keeps the save folder bounded. It counts the image files in the folder, finds the
 * one with the oldest modification time, and deletes it when the count exceeds the limit set in
 * preferences. Each run removes at most one file.
 */
package com.drarinor.socialframe.Twitter;

import com.drarinor.socialframe.AppConstants;
import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.Utility;

import android.util.Log;

import java.io.File;
import java.util.Date;

final class ImageDownloadThread extends Thread {
		private String url;
		private String path;
		private MainActivity activity;
		private ImageCache mCache;
		
		ImageDownloadThread(final ImageCache cache, final String name, final String url, final String path, final MainActivity activity) {
			super(name);
			mCache = cache;
			this.url = url;
			this.path = path;
			this.activity = activity;
		}
		
		@Override
		public final void run() {
			try {
				// Creates the parent folders first so the download has a place to write.
				new File(path).getParentFile().mkdirs();
				final boolean downloaded = Utility.downloadFile2(url, path, null, false);
				// A failed download stops here, so neither the activity callback nor the cleanup
				// runs.
				if (!downloaded) return;
				activity.addPhoto(path);
				
				final File dir = new File(AppConstants.PATH_IMAGE_SAVE_TW);
        		try {
	        		// Count the saved image files and find the oldest one.
					final File[] fileList = dir.listFiles();
					File oldestFile = null;
					Date oldestFileModified = null;
					int fCount = 0;
					for (int i = 0; i < fileList.length; i++) {
						if (Utility.isImageFile(fileList[i])) {
							fCount++;
							final Date fileModified = new Date(fileList[i].lastModified());
							if (oldestFileModified == null || fileModified.compareTo(oldestFileModified) < 0) {
								oldestFileModified = fileModified;
								oldestFile = fileList[i];
							}
						}
					}
					// Setting values "1" to "8" map to 10, 20, 30, 50, 75, 100, 150 and 200 files.
					// The default "6" gives 100, and any other value keeps 30.
					int maxRange = 30;
					final String setting = Utility.getPreferenceWithDefault(activity,
							"pref_twitter_sync_photo", "6");
					if (setting.equals("1"))
						maxRange = 10;
					else if (setting.equals("2"))
						maxRange = 20;
					else if (setting.equals("3"))
						maxRange = 30;
					else if (setting.equals("4"))
						maxRange = 50;
					else if (setting.equals("5"))
						maxRange = 75;
					else if (setting.equals("6"))
						maxRange = 100;
					else if (setting.equals("7"))
						maxRange = 150;
					else if (setting.equals("8"))
						maxRange = 200;
					// Example: with a limit of 100 and 101 images, only the oldest is removed.
					// With 103 images, 102 remain until later runs.
					if (fCount > maxRange)
						oldestFile.delete();
        		}
        		catch (Exception e) { Log.e("SocialFrame", "deletefile() failed: " + e.toString()); }
			} catch (Exception e) {}
		}
}
