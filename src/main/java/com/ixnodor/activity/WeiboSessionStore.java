/*
 * Keeps one Weibo session in a SharedPreferences file. save writes the token's fields, load
 * rebuilds an Oauth2AccessToken from them, and clear removes the file's entries; the remaining
 * methods are aliases.
 */
package com.ixnodor.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.a.b;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class WeiboSessionStore {
	private static final String PREFS_NAME = "com_weibo_sdk_android";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EXPIRES_IN = "expires_in";
	private static final String KEY_UID = "uid";

	/**
	 * Saves the token's uid, access token and expiry time into SharedPreferences.
	 * @param context
	 *            The context for accessing the SharedPreferences.
	 */
	public static void save(Context context, b token) {

		// A null context or token writes nothing.
		if (null != context && null != token) {
			SharedPreferences pref = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_APPEND);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(KEY_UID, token.c());
			editor.putString(KEY_ACCESS_TOKEN, token.d());
			editor.putLong(KEY_EXPIRES_IN, token.f());
			// commit writes synchronously, so a following load sees the new values.
			editor.commit();
		}

	}
	/**
	 * Returns null only for a null context; otherwise returns a fresh Oauth2AccessToken filled
	 * from the file, using defaults where keys are missing.
	 */
	public static b load(Context context) {

		if (null == context) {
			return null;
		}

		b token = new Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_APPEND);

		token.b(pref.getString(KEY_UID, ""));
		token.c(pref.getString(KEY_ACCESS_TOKEN, ""));
		token.a(pref.getLong(KEY_EXPIRES_IN, 0));

		return token;

	}
	public static void clear(Context context) {
		if (null != context) {
			SharedPreferences pref = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_APPEND);
			SharedPreferences.Editor editor = pref.edit();
			// Removes every key in this preferences file, not only the three written by save.
			editor.clear();
			editor.commit();
		}

	}

	/** The stored token (an Oauth2AccessToken, which is also a b). */
	public static Oauth2AccessToken readAccessToken(Context context) {
		// The cast holds because load builds only Oauth2AccessToken instances; a null context
		// passes through as null.
		return (Oauth2AccessToken) load(context);
	}

	public static Oauth2AccessToken read(Context context) {
		return readAccessToken(context);
	}

	public static void writeAccessToken(Context context, b token) {
		save(context, token);
	}
}
