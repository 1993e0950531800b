/*
 * An access-ordered map of bitmaps that keeps at most 10 entries. When an insert pushes it past
 * 10, the least recently used entry moves into ImageCache's static soft-reference cache.
 */
package com.drarinor.socialframe.Twitter;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

final class BitmapLruCache extends LinkedHashMap<String, Bitmap> {
	private ImageCache cache;

	BitmapLruCache(ImageCache cache, int capacity, float loadFactor, boolean accessOrder) {
	    super(ImageCache.HARD_CACHE_CAPACITY, 0.75f, true);
	    this.cache = cache;
	}

	@Override
	protected final boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
	    // Example: the 11th put evicts the least recently accessed bitmap, so the map returns to
	    // 10 entries.
	    if (size() > 10 && ImageCache.softCache != null) {
	        // Entries push-out of hard reference cache are transferred to soft reference cache
	        ImageCache.softCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
	        return true;
	    } else
	        return false;
	}
}
