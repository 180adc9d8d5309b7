// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.prefs;

/**
 * The application's one preferences store (see config.PrefsHelper) under the name prefs.PrefsHelper.
 */
public class PrefsHelper extends com.hike.libary.config.PrefsHelper {

    private static PrefsHelper instance;

    protected PrefsHelper() {
    }

    public static synchronized PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper();
        }
        return instance;
    }
}
