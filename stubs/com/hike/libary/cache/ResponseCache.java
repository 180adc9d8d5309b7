// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.cache;

import android.content.Context;

/**
 * Keeps reply text (JSON) by key, usually the request URL, so that a page can show its cached
 * first page before the network answers. CacheManager is the implementation.
 */
public abstract class ResponseCache {

    /** Stores value under key; null removes it. */
    public abstract void put(Context context, String key, String value);

    /** The text stored under key, or defValue. */
    public abstract String get(Context context, String key, String defValue);
}
