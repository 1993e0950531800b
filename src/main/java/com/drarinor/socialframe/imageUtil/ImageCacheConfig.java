/*
 * Holds default image cache settings and resolves the cache directory through DiskCacheUtil when
 * constructed.
 */
package com.drarinor.socialframe.imageUtil;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public final class ImageCacheConfig {

	private File cacheDir;
	public int memoryCacheSize = 1024 * 5;
	/**
	 * 1024 * 1024 * 10 gives 10,485,760; the memory size above gives 5,120.
	 */
	private int diskCacheSize = 1024 * 1024 * 10;
	private Bitmap.CompressFormat compressFormat = DiskCacheUtil.compressFormat;
	private int quality = 70;
	private boolean useMemoryCache = true;
	private boolean useDiskCache = true;
	private boolean clearDiskCacheOnInit = false;

	
	public ImageCacheConfig(Context context, String imageCacheDir) {
		cacheDir = DiskCacheUtil.getDiskCacheFile(context, imageCacheDir);
	}
	
}
