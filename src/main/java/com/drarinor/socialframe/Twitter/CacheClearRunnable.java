/*
 * A runnable that empties both caches of one ImageCache; display posts it with a delay.
 */
package com.drarinor.socialframe.Twitter;

final class CacheClearRunnable implements Runnable {
	private ImageCache cache;

	CacheClearRunnable(ImageCache cache) {
		this.cache = cache;
	}

	@Override
	public final void run() {
		cache.clearCache();
	}
}
