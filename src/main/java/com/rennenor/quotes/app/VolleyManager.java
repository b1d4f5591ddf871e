/*
 * Holds one process-wide Volley request queue and an image loader built on it with an in-memory
 * bitmap cache. Application.onCreate calls init, and getImageLoader throws until init has run.
 */
package com.rennenor.quotes.app;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleyManager {
    private static ImageLoader imageLoader;

    private static RequestQueue requestQueue;


    static void init(Context context) {
        requestQueue = Volley.newRequestQueue(context);

        // Use 1/8th of the available memory for this memory cache.
        int cacheSize = 1024 * 1024 * ((ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE)).getMemoryClass() / 8;

        // The cache size is in bytes: a memory class of 192 MB gives 192 × 1,048,576 / 8 =
        // 25,165,824.
        imageLoader = new ImageLoader(requestQueue, new BitmapCache(
                cacheSize));
    }

    public static ImageLoader getImageLoader() {
        if (imageLoader != null) {
            return imageLoader;
        } else {
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }

}
