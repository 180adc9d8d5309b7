// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.config;

/**
 * The application's one preferences store (see PrefsHelper) under the name config.Prefs.
 */
public class Prefs extends PrefsHelper {

    private static Prefs instance;

    protected Prefs() {
    }

    public static synchronized Prefs getInstance() {
        if (instance == null) {
            instance = new Prefs();
        }
        return instance;
    }
}
