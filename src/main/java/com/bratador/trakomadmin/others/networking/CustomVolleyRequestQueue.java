/*
 * Keeps one ImageLoader, built once on the application's RequestQueue, with an in-memory bitmap
 * cache in front of it.
 */
package com.bratador.trakomadmin.others.networking;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.bratador.trakomadmin.others.app.ApplicationController;

/**
 * Loads images (student photos) over the application's request queue, with a small memory cache.
 */
public class CustomVolleyRequestQueue {
    /**
     * Created lazily under the class lock in getInstance and kept for the life of the process.
     */
    private static CustomVolleyRequestQueue mInstance;
    private final ImageLoader mImageLoader;

    private CustomVolleyRequestQueue() {
        RequestQueue requestQueue = ApplicationController.getInstance().getRequestQueue();
        mImageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // Without a sizeOf override the limit counts entries, so at most 20 bitmaps are kept
            // and the least recently used is dropped first.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                // The key is the string ImageLoader builds for the request; a miss returns null,
                // and the loader then fetches the image over the network.
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * The context is not kept: the queue is the application's.
     */
    public static synchronized CustomVolleyRequestQueue getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CustomVolleyRequestQueue();
        }
        return mInstance;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
