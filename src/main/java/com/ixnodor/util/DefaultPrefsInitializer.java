/*
 * Writes a full set of default settings into the app's default SharedPreferences on first use, in
 * a single batch.
 */
package com.ixnodor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DefaultPrefsInitializer {

	/**
	 * 初始化默认配置参数
	 */
	public static void initDefaultPrefs(Context context) {
		SharedPreferences setting_entry = PreferenceManager.getDefaultSharedPreferences(context);
		String prefName = "folder.duration_sec";
		String prefName2 = "screen.default.picsource";
		String defaultValue = null;
		String defaultValue2 = null;
		// Defaults are written only when both marker keys are absent, since getString returns the
		// null default for a missing key. After one run both keys exist, so later calls change
		// nothing. If just one of the two is present, nothing is written.
		if (setting_entry.getString(prefName, defaultValue) == null && setting_entry.getString(prefName2, defaultValue2) == null) {
			SharedPreferences.Editor editor = setting_entry.edit();
			editor.putString("folder.duration_sec", "10");
			editor.putString("screen.keyguard.picsource", "");
			// "position" is stored as an int, while numeric values such as the duration "10" and
			// the ratios "1.0" are stored as strings, so readers must use the matching getter or
			// Android throws ClassCastException.
			editor.putInt("position", 0);
			editor.putString("draw.transition", "random");
			editor.putBoolean("draw.reflection.top", false);
			editor.putBoolean("draw.reflection", true);
			editor.putString("color.fullcolor", "highcolor");
			editor.putString("draw.clipratio", "1.0");
			editor.putString("screen.default.opacity", "1.0");
			editor.putString("screen.default.bgcolor", "auto_detect");
			editor.putString("memory.max", "auto");
			editor.putString("workaround.launcher", "no_vertical");
			editor.putBoolean("screen.default.rescan", true);
			editor.putBoolean("folder.changetap", true);
			editor.putString("screen.default.picsource", "com.ixnodor/com.ixnodor.livewallpaper.picsource.FolderSource");
			editor.putBoolean("screen.keyguard.enable", false);
			editor.putString("screen.keyguard.opacity", "use_default");
			editor.putString("screen.default.saturation", "1.0");
			editor.putString("screen.keyguard.bgcolor", "use_default");
			editor.putString("screen.keyguard.saturation", "use_default");
			editor.putString("screen.keyguard.clipratio", "use_default");
			editor.putString("screen.default.picsource.service", "com.ixnodor/com.ixnodor.livewallpaper.picsource.FolderPickService");
			// commit writes synchronously on the calling thread, and its boolean result is
			// ignored.
			editor.commit();
		}

	}


}
