// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.cache;

import android.content.Context;

import com.hike.libary.util.HashUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The reply-text cache on disk: one file per key (named by the key's hash) in the application's
 * cache folder, written through a temporary file.
 */
public class CacheManager extends ResponseCache {

    private static final String DIR = "hike-response-cache";
    private static CacheManager instance;

    protected CacheManager() {
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    @Override
    public synchronized void put(Context context, String key, String value) {
        File file = fileFor(context, key);
        if (file == null) {
            return;
        }
        if (value == null) {
            file.delete();
            return;
        }
        File temp = new File(file.getPath() + ".tmp");
        try {
            OutputStream out = new FileOutputStream(temp);
            try {
                out.write(value.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            if (!temp.renameTo(file)) {
                file.delete();
                temp.renameTo(file);
            }
        } catch (IOException e) {
            temp.delete();
        }
    }

    @Override
    public synchronized String get(Context context, String key, String defValue) {
        File file = fileFor(context, key);
        if (file == null || !file.isFile()) {
            return defValue;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return defValue;
        }
    }

    public String getString(Context context, String key, String defValue) {
        return get(context, key, defValue);
    }

    /** Removes every cached reply. */
    public synchronized void clear(Context context) {
        File dir = dir(context);
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private File fileFor(Context context, String key) {
        if (key == null) {
            return null;
        }
        File dir = dir(context);
        return dir == null ? null : new File(dir, HashUtil.hash(key));
    }

    private static File dir(Context context) {
        if (context == null) {
            return null;
        }
        Context app = context.getApplicationContext();
        File base = (app != null ? app : context).getCacheDir();
        if (base == null) {
            base = (app != null ? app : context).getFilesDir();
        }
        if (base == null) {
            return null;
        }
        File dir = new File(base, DIR);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }
}
