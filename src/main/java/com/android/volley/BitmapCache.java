/*
 * Keeps ImageLoader's bitmaps in memory keyed by URL; LruCache drops the least recently used once
 * the summed sizes pass MAX_SIZE.
 */
package com.android.volley;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The app's memory cache for Volley's ImageLoader: the most recently used bitmaps, up to 10 MB.
 */
public class BitmapCache implements ImageLoader.ImageCache {
    private static final int MAX_SIZE = 10 * 1024 * 1024;
    private LruCache<String, Bitmap> mCache;

    public BitmapCache() {
        mCache = new LruCache<String, Bitmap>(MAX_SIZE) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Weighs entries in bytes, so MAX_SIZE is 10,485,760 bytes: a 100x100 ARGB_8888
                // bitmap has 400 row bytes and weighs 40,000.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return mCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mCache.put(url, bitmap);
    }
}
