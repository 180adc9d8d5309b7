package com.ixnodor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.ixnodor.util.StoragePaths;

import java.io.File;

/**
 * Clears the image cache (the files in StoragePaths.getDataDir()) on a background thread, records the
 * time in the "CleanImageTime" preference (MainActivity starts this at most once a day) and stops.
 */
public class CacheCleaningService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteFiles(StoragePaths.getDataDir());
                PreferenceManager.getDefaultSharedPreferences(CacheCleaningService.this).edit()
                        .putLong("CleanImageTime", System.currentTimeMillis()).commit();
                stopSelf(startId);
            }
        }, "cache-cleaning").start();
        return START_NOT_STICKY;
    }

    static void deleteFiles(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFiles(file);
            }
            file.delete();
        }
    }
}
