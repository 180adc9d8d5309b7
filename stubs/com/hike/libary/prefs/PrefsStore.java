// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.prefs;

/**
 * The application's one preferences store (see config.PrefsHelper) under the name prefs.PrefsStore.
 */
public class PrefsStore extends com.hike.libary.config.PrefsHelper {

    private static PrefsStore instance;

    protected PrefsStore() {
    }

    public static synchronized PrefsStore getInstance() {
        if (instance == null) {
            instance = new PrefsStore();
        }
        return instance;
    }
}
