/*
 * Forwards analytics calls to MobclickAgent behind one switch, enabled, and drops any call whose
 * context, activity, id or page name is null. The logEvent, log, onEventWithLabel and onFragment
 * methods only delegate to onEvent or the page methods, so the checks live in one place. Session
 * methods take the Activity; page methods pass only the page name on.
 */
package com.ixnodor.util;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Analytics facade: every event, page and session call of the app goes through here and is handed on to
 * the analytics SDK (MobclickAgent). The several names below are the forms the callers use.
 */
public class EventLogger {

    /**
     * Starts true, so calls made before init are still sent.
     */
    private static boolean enabled = true;

    /** Called once at start-up. */
    public static void init(Context context) {
        // Only a null context turns analytics off; a later init with a context turns it back on.
        enabled = context != null;
    }

    public static void onEvent(Context context, String eventId) {
        if (enabled && context != null && eventId != null) {
            MobclickAgent.onEvent(context, eventId);
        }
    }

    public static void onEvent(Context context, String eventId, String label) {
        if (enabled && context != null && eventId != null) {
            // A null label falls back to the plain event rather than passing a null label to the
            // SDK.
            if (label == null) {
                MobclickAgent.onEvent(context, eventId);
            } else {
                MobclickAgent.onEvent(context, eventId, label);
            }
        }
    }

    public static void logEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void logEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void log(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void onEventWithLabel(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void onResume(Activity activity) {
        if (enabled && activity != null) {
            MobclickAgent.onResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        if (enabled && activity != null) {
            MobclickAgent.onPause(activity);
        }
    }

    /**
     * The context is unused; only the name reaches onPageStart, which onPagePause ends with
     * onPageEnd under the same name.
     */
    public static void onPageResume(Context context, String page) {
        if (enabled && page != null) {
            MobclickAgent.onPageStart(page);
        }
    }

    public static void onPagePause(Context context, String page) {
        if (enabled && page != null) {
            MobclickAgent.onPageEnd(page);
        }
    }

    public static void onFragmentResume(Context context, String page) {
        onPageResume(context, page);
    }

    public static void onFragmentPause(Context context, String page) {
        onPagePause(context, page);
    }
}
