// Part of the Weibo SDK stand-in (not an SDK class): the Weibo account of this device. Its uid is a
// random number made at the first sign-in with an app key and kept in shared preferences, so later
// sign-ins give the same account.
package com.sina.weibo.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public final class DeviceAccount {

    private DeviceAccount() {
    }

    public static synchronized String uid(Context context, String appKey) {
        SharedPreferences prefs = context.getSharedPreferences("weibo_sdk_standin", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid_" + appKey, null);
        if (uid == null) {
            // ten digits, like the uids the service hands out
            uid = String.valueOf(1000000000L + (new SecureRandom().nextLong() & Long.MAX_VALUE) % 9000000000L);
            prefs.edit().putString("uid_" + appKey, uid).commit();
        }
        return uid;
    }

    /** A fresh random access token. */
    public static String newToken() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
