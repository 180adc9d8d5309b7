// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.activity;

import android.app.Application;
import android.content.Context;

import com.hike.libary.cache.CacheManager;
import com.hike.libary.cache.ImageLoader;
import com.hike.libary.cache.PreferenceCache;
import com.hike.libary.http.HttpClient2;

import java.util.Map;

/**
 * Base of the app's Application. It owns the single HttpClient2 (whose common params go on every
 * request; the subclass fills them with getCommonParams().put after super.onCreate), the image
 * loader and the caches.
 */
public abstract class AbstractApplication extends Application {

    private static AbstractApplication current;
    private static HttpClient2 fallbackClient;
    private static ImageLoader fallbackLoader;

    private HttpClient2 httpClient;
    private ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        current = this;
        getHttpClient();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (imageLoader != null) {
            imageLoader.clearCache();
        }
    }

    /** The params sent with every request (a null value removes the key). */
    public Map<String, String> getCommonParams() {
        return getHttpClient().getCommonParams();
    }

    /** The application's single client. */
    public synchronized HttpClient2 getHttpClient() {
        if (httpClient == null) {
            current = this;
            httpClient = new HttpClient2();
        }
        return httpClient;
    }

    /** Same client; used for its headers. */
    public HttpClient2 getHttpConfig() {
        return getHttpClient();
    }

    /** The application's image loader (memory cache sized from the heap). */
    public synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(this);
        }
        return imageLoader;
    }

    /** The reply-text cache. */
    public CacheManager getResponseCache() {
        return CacheManager.getInstance();
    }

    /** The shared preferences store. */
    public PreferenceCache getPreferenceCache() {
        return PreferenceCache.getInstance();
    }

    /** The running AbstractApplication, or null outside one. */
    public static AbstractApplication getCurrent() {
        return current;
    }

    /** The running application's client, or one for the process when there is no AbstractApplication. */
    static synchronized HttpClient2 defaultHttpClient() {
        if (current != null) {
            return current.getHttpClient();
        }
        if (fallbackClient == null) {
            fallbackClient = new HttpClient2();
        }
        return fallbackClient;
    }

    /** The running application's loader, or one for the process when there is no AbstractApplication. */
    static synchronized ImageLoader defaultImageLoader(Context context) {
        if (current != null) {
            return current.getImageLoader();
        }
        if (fallbackLoader == null) {
            fallbackLoader = new ImageLoader(context);
        }
        return fallbackLoader;
    }
}
