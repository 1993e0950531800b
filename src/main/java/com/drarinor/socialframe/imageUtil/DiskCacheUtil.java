/*
 * Chooses the app's internal or external cache directory from the external storage state and
 * returns a File for the given subdirectory inside it; the shared JPEG format is read by
 * ImageCacheConfig.
 */
package com.drarinor.socialframe.imageUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public final class DiskCacheUtil {
	static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
	
	public static File getDiskCacheFile(Context context, String cacheDirectory) {
		// Find the dir to save cached images
		String cachePath;
		
		// Uses the internal cache when the external storage is not mounted and removable
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& 
				(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? Environment.isExternalStorageRemovable() : true)) {
			// Taken only when external storage is unmounted and either removable or the build is
			// older than Gingerbread.
			cachePath = context.getCacheDir().getPath();
		} else {
			// /Android/data/com.xxx.xxx/cache/
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				cachePath = context.getExternalCacheDir().getPath();
			} else {
				// Builds the external cache path by hand on builds before Froyo.
				String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
	            cachePath = new File(Environment.getExternalStorageDirectory().getPath() + cacheDir).getPath();
			}
			
		}
		return new File(cachePath + File.separator + cacheDirectory);
	}
}
