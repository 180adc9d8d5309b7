// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The application's one preferences store. Every preferences helper of the library
 * (cache.PreferenceCache, config.PreferenceHelper, config.Prefs, preference.PreferenceHelper,
 * prefs.PreferenceHelper, prefs.PrefsHelper, prefs.PrefsStore) is this class under another name
 * and reads and writes the same file, so a key written through one is read through another.
 * Writing a null string removes the key.
 */
public class PrefsHelper {

    /** Name of the shared preferences file. */
    public static final String PREFS_NAME = "hike_preferences";

    private static PrefsHelper instance;

    protected PrefsHelper() {
    }

    public static synchronized PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper();
        }
        return instance;
    }

    /** The shared preferences file (opened through the application context). */
    public SharedPreferences getPreferences(Context context) {
        Context app = context.getApplicationContext();
        return (app != null ? app : context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    /** Stores value under key; null removes the key. */
    public void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.commit();
    }

    public void setString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public void put(Context context, String key, String value) {
        putString(context, key, value);
    }

    public int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public long getLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).commit();
    }

    /** Removes key. */
    public void remove(Context context, String key) {
        getPreferences(context).edit().remove(key).commit();
    }
}
