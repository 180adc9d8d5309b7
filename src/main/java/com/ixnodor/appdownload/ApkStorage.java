/*
 * Prepares the local file that a downloaded APK is written to. When external storage is mounted,
 * it resolves the directory from StoragePaths and creates both that directory and an empty file
 * named after the app. It records the outcome in storageReady, which callers check afterwards.
 */
package com.ixnodor.appdownload;

import android.os.Environment;

import com.ixnodor.util.StoragePaths;

import java.io.File;
import java.io.IOException;

public class ApkStorage {
	public static boolean storageReady;
	public static File apkDir = null;
	public static File apkFile = null;
	public static final String APP_DIR_NAME = "exampleUpdateApplication";

	public static void prepareApkFile(String appName) {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			storageReady = true;
			apkDir = StoragePaths.getVoiceDir();
			// getName() keeps only the last path segment, so an appName of "a/b" yields b.apk
			// inside apkDir. A null appName yields null.apk.
			apkFile = new File(apkDir, new File(appName + ".apk").getName());
			if (!apkDir.exists()) {
				apkDir.mkdirs();
			}
			if (!apkFile.exists()) {
				try {
					apkFile.createNewFile();
				} catch (IOException e) {
					storageReady = false;
					e.printStackTrace();
				}
			}
		} else {
			storageReady = false;
		}
	}
}
