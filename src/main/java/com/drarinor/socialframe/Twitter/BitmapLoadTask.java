package com.drarinor.socialframe.Twitter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.drarinor.socialframe.MainActivity;

import java.lang.ref.WeakReference;

/** The task that loads the bitmap in the background and attaches it to the ImageView when done. */
final class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
	/**
	 * Set on the background thread before downloading, and read in onPostExecute for the cache
	 * key.
	 */
	String url;
		private ImageCache cache;
	    private final WeakReference<ImageView> viewRef;

	    @Override
		protected final Bitmap doInBackground(String... urls) {
	        return loadBitmap(urls);
	    }

	    @Override
	    protected final void onPostExecute(Bitmap result) {
	        try {
	        	// A cancelled result is neither cached nor shown.
	        	if (this.isCancelled()) result = null;
	        	if (result != null) {
	        		synchronized (cache.lruCache) {
	        			cache.lruCache.put(url, result);
	        		}
	        	}
	        	final ImageView imageView = viewRef.get();
		        // Only applied if the view still shows this task's placeholder. A collected view
		        // makes getLoadTask return null, so nothing is set.
		        if (this == ImageCache.getLoadTask(imageView)) {
		            imageView.setImageBitmap(result);
		        }
			} catch (Exception e) {}
	    }
	/**
	 * @param cache Image cache that receives the loaded bitmap
	 * @param imageView View that the loaded bitmap is attached to
	 */
	public BitmapLoadTask(final ImageCache cache, final ImageView imageView) {
		super();
		this.cache = cache;
		viewRef = new WeakReference<ImageView>(imageView);
	}
	
    /**
     * Fetch an image from the internet for the given link, scaled down on narrow screens
     * @param params first entry is the URL to load
     * @return image at this url
     */
    private Bitmap loadBitmap(final String... params) {
    	try {
    		url = params[0];
    		// Screens at least 800 wide get full-size images. Narrower screens get images scaled
    		// to fit 200x200.
    		if (MainActivity.mScreenWidth >= 800)
    			return ImageCache.downloadBitmap(url, false);
    		else return ImageCache.downloadBitmap(url, true);
    	} catch (Exception e) {}
    	return null;
    }
}
