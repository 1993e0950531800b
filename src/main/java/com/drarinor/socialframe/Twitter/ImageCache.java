package com.drarinor.socialframe.Twitter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.drarinor.socialframe.AppConstants;
import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.Utility;

import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An asynchronous image loader.
 */
public final class ImageCache {

	// Initial capacity of the caches and delay before they are purged.
    static final int HARD_CACHE_CAPACITY = 5;
    /**
     * 10 seconds.
     */
    static final int DELAY_BEFORE_PURGE = 10 * 1000;
    
    // Stores an LRU cache of bitmaps, in case we need them again.  When
    // evicted from the cache, a bitmap becomes a SoftReference, which
    // can still be garbage collected.
    final static ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(HARD_CACHE_CAPACITY);
    
    /**
     * Access order makes get() move an entry to the newest end. BitmapLruCache keeps at most 10
     * entries.
     */
    final HashMap<String, Bitmap> lruCache = new BitmapLruCache(this, HARD_CACHE_CAPACITY,
        /* load factor */ 0.75f, /* use access order */ true);
    
    private final Handler handler = new Handler();
    
    private final Runnable clearRunnable = new CacheClearRunnable(this);

    public ImageCache() { 
    }

    /**
     * Download an image and display it in the view argument.  For a given ImageView, we only allow one asynchronously
     * loaded image at a time.
     * @param url String that contains a url to load
     * @param imageView ImageView to load the image into
     */
    public final void display(final String url, final ImageView imageView) {
    	// Every display call pushes the purge back, so both caches clear 10 s after the last
    	// display.
    	handler.removeCallbacks(clearRunnable);
    	handler.postDelayed(clearRunnable, DELAY_BEFORE_PURGE);
        final Bitmap bitmap = getCachedBitmap(url);
    	if (bitmap == null) { // There's no cached bitmap for this URL.
            if (url != null) { // Only start a new download, if one isn't already in progress.
                if (shouldStartLoad(url, imageView)) {
                    final BitmapLoadTask task = new BitmapLoadTask(this, imageView);
                    // The placeholder links the view to its task, so a later call can find and
                    // cancel it.
                    imageView.setImageDrawable(new LoadingDrawable(task));
                    imageView.setMinimumHeight(30);
                    task.execute(url);
                }
            } else {
                imageView.setImageDrawable(null);
            }
        } else { // We have an image URL and a cached bitmap.
            // Cancels any pending load for a different URL, so it cannot overwrite the cached
            // bitmap set below.
            shouldStartLoad(url, imageView);
            imageView.setImageBitmap(bitmap);
        }
    }

    public final void downloadToFile(final MainActivity activity, final String url, final long tweetId) {
		final String imagePath = AppConstants.PATH_IMAGE_SAVE_TW + tweetId + ".jpg";
		// One file per tweet id. An existing file skips the download.
		if (Utility.isFileCached(imagePath)) return;
		new ImageDownloadThread(this, "ImageDownloader::downloadToFile", url, imagePath, activity).start();
    }
    
    /**
     * Returns false only when the view's pending task has this same URL. A pending task for
     * another URL is cancelled.
     */
    private static boolean shouldStartLoad(final String url, final ImageView view) {
        final BitmapLoadTask task = getLoadTask(view);
        if (task != null) {
            String taskUrl = task.url;
            if (taskUrl == null || !taskUrl.equals(url)) {
                task.cancel(true);
            } else { // We already have this URL queued for download.
                return false;
            }
        }
        return true;
    }

    static BitmapLoadTask getLoadTask(final ImageView view) {
        if (view != null) {
            final Drawable d = view.getDrawable();
            if (d instanceof LoadingDrawable) {
                final LoadingDrawable ld = (LoadingDrawable) d;
                return ld.getTask();
            }
        }
        return null;
    }
    
    public static Bitmap downloadBitmap(final String url, final boolean scale) {
 		try {
 			final URL aUrl = new URL(url);
 			final HttpURLConnection conn = (HttpURLConnection) aUrl.openConnection();
 			conn.setConnectTimeout(5000);
 			conn.setReadTimeout(5000);
 			conn.setDoInput(true);
 			conn.connect();
 			Bitmap bitmap = BitmapFactory.decodeStream(conn.getInputStream());
 			// Uses the smaller factor. 800x400 gives 0.25 and 0.5, so 200x100. Smaller images are
 			// enlarged: 100x50 becomes 200x100.
 			if (scale) {
 				// Scale down to fit 200x200 while keeping the aspect ratio.
 				final int width = bitmap.getWidth();
 				final int height = bitmap.getHeight();
 				final float maxWidth = 200.0f;
 				final float maxHeight = 200.0f;
 				final float scaleWidth = maxWidth /width;
 				final float scaleHeight = maxHeight /height;
 				final Matrix matrix = new Matrix();
 				if(scaleWidth > scaleHeight)
 					matrix.postScale(scaleHeight, scaleHeight);
 				else
 					matrix.postScale(scaleWidth, scaleWidth);
 				bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
 			}
 			return bitmap;
 		} catch (Exception e) {
 			// Any failure, including an undecodable stream, returns null.
 			return null;
 		}
 	}

    /**
     * Looks up a bitmap in the hard cache first, then in the soft cache.
     * @return A bitmap, if one was available in the cache.
     */
    private Bitmap getCachedBitmap(final String url) {
    	synchronized (lruCache) {
            final Bitmap bitmap = lruCache.get(url);
            if (bitmap != null) { // Bitmap found in hard cache
                // Re-inserting puts url at the most recently used end.
                lruCache.remove(url);
                lruCache.put(url, bitmap);
                return bitmap;
            }
        }
        // Then try the soft reference cache.
        final SoftReference<Bitmap> bitmapReference = softCache.get(url);
        if (bitmapReference != null) {
            final Bitmap softBitmap = bitmapReference.get();
            if (softBitmap != null) { // Bitmap found in soft cache
                return softBitmap;
            } else { // Soft reference has been Garbage Collected
                // Drops the entry whose bitmap was already collected.
                softCache.remove(url);
            }
        }
        return null;
    }

    public final void clearCache() {
    	try {
    		lruCache.clear();
    		softCache.clear();
    	} catch (Exception e) {}
    }
}
