// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.cache;

/**
 * The application's one preferences store (see config.PrefsHelper) under the name cache.PreferenceCache.
 */
public class PreferenceCache extends com.hike.libary.config.PrefsHelper {

    private static PreferenceCache instance;

    protected PreferenceCache() {
    }

    public static synchronized PreferenceCache getInstance() {
        if (instance == null) {
            instance = new PreferenceCache();
        }
        return instance;
    }
}
