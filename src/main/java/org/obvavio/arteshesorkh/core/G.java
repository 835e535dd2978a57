/*
 * Application class that puts its context and itself in static fields in onCreate. It also creates
 * one Volley RequestQueue and one ImageLoader, each built the first time it is asked for. The
 * ImageLoader is built on the queue from getRequestQueue, so image fetches and other requests
 * share that one queue. Both getters use the static context, so they can only work after onCreate
 * has run.
 */
package org.obvavio.arteshesorkh.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the app context, the activity last resumed and one Volley queue.
 */
public class G extends Application {

    public static Context context;
    /**
     * Set by ActivityEnhanced.onResume; screens are started from it.
     */
    public static Activity currentActivity;
    private static G instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this line runs, getInstance returns null and context is unset.
        instance = this;
        context = getApplicationContext();
    }

    public static synchronized G getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        // Created on the first call with the application context; later calls return the same
        // queue.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context);
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // The cache inside is an LruCache of size 20 with the default sizeOf, so it counts
            // entries: it holds up to 20 bitmaps and drops the least recently used one first.
            imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                // Small in-memory cache of decoded images, by URL.
                private final LruCache<String, Bitmap> cache = new LruCache<>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    // A cache miss returns null, and ImageLoader then fetches the image through
                    // the shared queue.
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }
}
