package com.ixnodor.util;

import android.content.Context;
import android.os.Environment;

import com.ixnodor.activity.TplusApplication;

import java.io.File;

/**
 * The app's folders: data, cache, image, cover, download, photo, voice, log and export. They sit under the
 * app's external files folder when storage is mounted, else under its internal files folder, and each one
 * is made when it is asked for. AppConstants.StoragePaths is the same thing.
 */
public class StoragePaths {

    /** Folder under the public Pictures folder where the camera saves its shots. */
    public static final String CAMERA_DIR = "ixnodor";

    private static Context appContext;

    /** Optional: sets the context used to find the app folders (defaults to the application). */
    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    private static Context context() {
        if (appContext != null) {
            return appContext;
        }
        return TplusApplication.getInstance();
    }

    /** The root of all app folders. */
    public static File getRootDir() {
        Context context = context();
        File root = null;
        if (context != null) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                root = context.getExternalFilesDir(null);
            }
            if (root == null) {
                root = context.getFilesDir();
            }
        }
        if (root == null) {
            root = new File(System.getProperty("java.io.tmpdir"), "ixnodor");
        }
        return ensure(root);
    }

    private static File ensure(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static File dir(String name) {
        return ensure(new File(getRootDir(), name));
    }

    /** Image cache files (named by their cache key). */
    public static File getDataDir() {
        return dir("data");
    }

    /** Start-page images and other cached downloads. */
    public static File getCacheDir() {
        return dir("cache");
    }

    /** Edited and cropped images. */
    public static File getImageDir() {
        return dir("image");
    }

    /** The cover image made by the editor for the post being published. */
    public static File getCoverImageFile() {
        return new File(getImageDir(), "cover.jpg");
    }

    public static File getDownloadDir() {
        return dir("download");
    }

    /** Photos packed for upload. */
    public static File getPhotoDir() {
        return dir("photo");
    }

    public static File getVoiceDir() {
        return dir("voice");
    }

    public static File getLogDir() {
        return dir("log");
    }

    /** Images the user saves from the app. */
    public static File getExportDir() {
        return dir("export");
    }
}
