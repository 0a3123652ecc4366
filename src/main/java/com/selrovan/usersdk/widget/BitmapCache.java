/*
 * In-memory bitmap cache for Volley's ImageLoader, keyed by the string ImageLoader passes and
 * bounded by total bitmap bytes.
 */
package com.selrovan.usersdk.widget;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley ImageLoader 的内存图片缓存（LRU，按字节计，最多 4 MB）。
 */
public class BitmapCache implements ImageLoader.ImageCache {

    private static final int MAX_SIZE = 4 * 1024 * 1024;

    private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(MAX_SIZE) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Counted in bytes to match the 4 MB limit. For example, a 100 by 100 ARGB_8888 bitmap
            // has 400 row bytes and costs 40000.
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    };

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
