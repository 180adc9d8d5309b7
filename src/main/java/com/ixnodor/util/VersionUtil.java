/*
 * Reads versionCode and versionName from the PackageManager entry for the app's own package and
 * opens the market details page for that package. It also keeps one int, the keyboard height, in
 * the version_util preferences, where readKeyboardHeight returns what saveKeyboardHeight last
 * wrote.
 */
package com.ixnodor.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * The app's version from its package, the market page, and the stored soft-keyboard height.
 */
public class VersionUtil {

    private static final String PREFS = "version_util";
    private static final String KEY_KEYBOARD_HEIGHT = "keyboard_height";

    /**
     * A NameNotFoundException maps to null, which the getters turn into 0 and an empty name.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // A null versionName also becomes "", so callers get a non-null string in every case.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** Opens the app's page in the installed market app. */
    public static void goToMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(context, "没有找到应用市场");
        }
    }

    /** The last measured keyboard height in pixels, 0 if none was saved. */
    public static int readKeyboardHeight(Activity activity) {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_KEYBOARD_HEIGHT, 0);
    }

    public static void saveKeyboardHeight(Activity activity, int height) {
        // commit writes to disk before returning, unlike apply.
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_KEYBOARD_HEIGHT, height).commit();
    }
}
