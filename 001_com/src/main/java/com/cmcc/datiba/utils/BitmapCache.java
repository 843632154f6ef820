package com.cmcc.datiba.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley image cache backed by the LruCache it is given, so the application's cache is shared by
 * every Volley ImageLoader that uses this object.
 */
public class BitmapCache implements ImageLoader.ImageCache {

	private final LruCache<String, Bitmap> mCache;

	public BitmapCache(LruCache<String, Bitmap> cache) {
		mCache = cache;
	}

	@Override
	public Bitmap getBitmap(String url) {
		return url == null ? null : mCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		if (url != null && bitmap != null) {
			mCache.put(url, bitmap);
		}
	}
}
