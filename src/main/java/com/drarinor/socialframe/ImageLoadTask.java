/*
 * Loads a bitmap in the background from a URL or a cached file, can scale it to a thumbnail and
 * write it to the cache path, then on the UI thread hands it to an ImageView, an in-memory map, or
 * both. execute takes three parameters: the URL (or several joined by "##" in multi-URL mode), the
 * cache file path and a Boolean force-reload flag. With force reload it downloads first and falls
 * back to the cached file. Otherwise it reads the cached file first and downloads only when no
 * cached file exists. Any failure yields a null bitmap.
 */
package com.drarinor.socialframe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.util.HashMap;

public final class ImageLoadTask extends AsyncTask {
	/**
	 * Static, so it is shared by all instances and threads; it counts OutOfMemoryError retries in
	 * decodeFile and is reset before each cached decode.
	 */
	private static int retryCount = 0;
	private HashMap<String, Bitmap> cache;
	private MainActivity activity;
	/**
	 * Longest side of the scaled thumbnail in pixels; zero or less keeps the downloaded size.
	 */
	private int thumbSize;
	private ImageView imageView;
	private String cacheKey;
	private boolean savePng = false;
	/**
	 * When true, the URL parameter holds several candidates, and the view is hidden when none of
	 * them loads.
	 */
	private boolean multiUrl = false;
	private String cachePath = null;

	@Override
	protected final Object doInBackground(Object[] parms) {
		return fetchBitmap(parms);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// A null result is still put into the map and set on the view, which clears any previous
		// image.
		Bitmap bitmap = (Bitmap) result;
		if ((cache != null) && (cacheKey != null))
			cache.put(cacheKey, bitmap);
		if(imageView != null) {
			imageView.invalidate();
			imageView.setImageBitmap(bitmap);
			if(multiUrl) {
				if(bitmap == null)
					imageView.setVisibility(ImageView.GONE);
				else
					imageView.setVisibility(ImageView.VISIBLE);
			}
			imageView.invalidate();
		}
	}

	public ImageLoadTask(MainActivity activity, ImageView imageView) {
		this.imageView = imageView;
		this.activity = activity;
	}

	public ImageLoadTask(ImageView imageView,
			HashMap<String, Bitmap> cache, long userId) {
		this.imageView = imageView;
		this.cache = cache;
		// The map key is the user id as a decimal string; for example, 42 becomes "42".
		this.cacheKey = "" + userId;
	}

	public ImageLoadTask(MainActivity activity, ImageView imageView, int size,
			boolean savePng) {
		this.imageView = imageView;
		this.activity = activity;
		this.thumbSize = size;
		this.savePng = savePng;
	}

	public ImageLoadTask(MainActivity activity, ImageView imageView, int size,
			boolean savePng, boolean multiUrl) {
		this.imageView = imageView;
		this.activity = activity;
		this.thumbSize = size;
		this.savePng = savePng;
		this.multiUrl = multiUrl;
	}

	/**
	 * With no view, the result only goes into the map; with no activity, a low-space save failure
	 * shows no dialog.
	 */
	public ImageLoadTask(HashMap<String, Bitmap> cache, long userId) {
		this.cache = cache;
		this.cacheKey = "" + userId;
	}

	private Bitmap fetchBitmap(Object[] parms) {
		String downloadUrl = null;
		Bitmap bitmap = null;
		try {
			downloadUrl = (String) parms[0];
			cachePath = (String) parms[1];
			// Fewer than three parameters, or parameters of the wrong types, throw here, and the
			// catch below turns that into a null result.
			boolean forceReload = ((Boolean) parms[2]).booleanValue();
			String[] urls = null;
			if (forceReload == true) {
				// Resets the shared out-of-memory retry budget that the ImageStore downloads use.
				ImageStore.loadBitmapCounter = 0;
				if (multiUrl) {
					urls = Utility.splitString(downloadUrl, "##");
					bitmap = null;
					// Candidates are tried in order, and any image under 40 pixels on either side
					// is dropped; a 1x1 placeholder, for example, moves on to the next URL.
					for (int ind = 0; ind < urls.length; ind++) {
						bitmap = ImageStore.downloadBitmap(urls[ind]);
						if (bitmap != null) {
							int height = bitmap.getHeight();
							int width = bitmap.getWidth();
							if ((height < 40) || (width < 40))
								bitmap = null;
							else
								break;
						}
					}
				} else {
					bitmap = ImageStore.downloadBitmap(downloadUrl);
				}
				if (bitmap != null) {
					if (thumbSize > 0) {
						Bitmap scaled = scaleBitmap(bitmap);
						// If scaling returned the same object, it must not be recycled, because
						// that object is the result.
						if (scaled != bitmap) {
							bitmap.recycle();
							bitmap = scaled;
						}
					}
					ImageStore.saveBitmap(activity, bitmap, cachePath,
							savePng, false);
				} else {
					// The download failed, so an older cached file is decoded instead.
					if (Utility.isFileCached(cachePath))
						return decodeFileSafely(cachePath);
				}
			} else {
				if (Utility.isFileCached(cachePath)) {
					return decodeFileSafely(cachePath);
				} else {
					if (multiUrl) {
						urls = Utility.splitString(downloadUrl, "##");
						bitmap = null;
						for (int ind = 0; ind < urls.length; ind++) {
							bitmap = ImageStore.downloadBitmap(urls[ind]);
							if (bitmap != null) {
								int height = bitmap.getHeight();
								int width = bitmap.getWidth();
								if ((height < 40) || (width < 40))
									bitmap = null;
								else
									break;
							}
						}
					} else {
						bitmap = ImageStore.downloadBitmap(downloadUrl);
					}
					if (bitmap != null) {
						if (thumbSize > 0) {
							Bitmap scaled = scaleBitmap(bitmap);
							if (scaled != bitmap) {
								bitmap.recycle();
								bitmap = scaled;
							}
						}
						ImageStore.saveBitmapFile(activity, bitmap, cachePath, savePng);
					}
				}
			}
			// The cached-file returns above skip this line; it is still reached when the download
			// gave null.
			ImageStore.mIsDownloadComplete = true;
			return bitmap;
		} catch (Exception ex) {
			return null;
		} catch (Error ex) {
			return null;
		}
	}

	private Bitmap scaleBitmap(Bitmap bitmap) {
		try {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            int width;
            int height;
			// The longer side becomes thumbSize and the other keeps the ratio by integer division;
			// at 200, for example, 800x600 gives 200x150. A square image takes the else branch.
			if (bitmapWidth > bitmapHeight) {
				width = thumbSize;
				height = (thumbSize * bitmapHeight) / bitmapWidth;
			} else {
				height = thumbSize;
				width = (thumbSize * bitmapWidth) / bitmapHeight;
			}
			return Bitmap.createScaledBitmap(bitmap, width, height, true);
		} catch (Exception ex) {
			return bitmap;
		}

	}

	private static Bitmap decodeFile(String filePath) {
		Bitmap thumbnail = null;

		// Retries once after an OutOfMemoryError with a 200 ms pause. Starting from 0, the first
		// failure makes retryCount 1 and loops, and the second makes it 2 and returns null.
		while (true) {
			try {
				thumbnail = BitmapFactory.decodeFile(filePath);
				break;
			} catch (OutOfMemoryError ex) {
				Log.e("decodeFile", "error decoding file in ImageDownloader");
				retryCount++;
				if (retryCount > 1) {
					thumbnail = null;
					break;
				}
			}

			try {
				Thread.sleep(200);
			} catch (InterruptedException inner) {
			}
		}

		return thumbnail;
	}

	private static Bitmap decodeFileSafely(String filePath) {
		// Resets the static counter before decoding, so each call starts with one retry allowed.
		retryCount = 0;
		return decodeFile(filePath);
	}
}
