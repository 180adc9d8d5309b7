// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.config;

/**
 * The application's one preferences store (see PrefsHelper) under the name config.PreferenceHelper.
 */
public class PreferenceHelper extends PrefsHelper {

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
