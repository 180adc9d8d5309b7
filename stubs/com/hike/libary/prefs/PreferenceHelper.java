// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.prefs;

/**
 * The application's one preferences store (see config.PrefsHelper) under the name prefs.PreferenceHelper.
 */
public class PreferenceHelper extends com.hike.libary.config.PrefsHelper {

    private static PreferenceHelper instance;

    protected PreferenceHelper() {
    }

    public static synchronized PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }
}
