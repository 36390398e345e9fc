/*
 * Keeps one process-wide LruCache of Bitmaps keyed by String. It is created lazily under the class
 * lock and bounded by the KiB of bitmap bytes it holds.
 */
package com.dalletia.easydown.common;

import android.graphics.Bitmap;
import android.util.LruCache;

public class ThumbnailCache {
    public static ThumbnailCache instance;

    public LruCache cache;

    public static synchronized ThumbnailCache getInstance(){
        if(instance == null){
            ThumbnailCache thumbnailCache = new ThumbnailCache();
            // A 256 MiB heap limit gives 262144 KiB, so the cache gets 32768 KiB.
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024); int cacheSize = maxMemory / 8;
            thumbnailCache.cache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap value) { return value.getByteCount() / 1024; }
            };
            instance = thumbnailCache;
        }
        return instance;
    }

}
