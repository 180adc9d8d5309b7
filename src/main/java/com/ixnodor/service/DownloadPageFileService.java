package com.ixnodor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.hike.libary.http.HttpClient2;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.model.StartPage;
import com.ixnodor.util.ApiUrls;
import com.ixnodor.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Refreshes the start-page images: fetches the start-page list (StartPageListHandler keeps it in the
 * "startPageCache" preference), deletes cached files no longer listed and downloads each listed image
 * into StoragePaths.getCacheDir() under its imageKey (StartPageDownloadHandler). Stops when done.
 */
public class DownloadPageFileService extends Service {

    private int pending;
    private int lastStartId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        pending++;
        client().get(this, ApiUrls.startPageListUrl(), new StartPageListHandler(this));
        return START_NOT_STICKY;
    }

    private HttpClient2 client() {
        return TplusApplication.getInstance().getHttpClient();
    }

    /** Deletes the files in dir whose paths are not in keep. */
    void deleteUnlisted(File dir, List<String> keep) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && !keep.contains(file.getAbsolutePath())) {
                file.delete();
            }
        }
    }

    /** The cache file of each page. */
    List<String> getFilePaths(List<StartPage> pages) {
        List<String> paths = new ArrayList<String>();
        if (pages != null) {
            for (StartPage page : pages) {
                paths.add(fileOf(page).getAbsolutePath());
            }
        }
        return paths;
    }

    /** Downloads each page image that is not cached yet. */
    void downloadPages(List<StartPage> pages) {
        if (pages == null) {
            return;
        }
        for (StartPage page : pages) {
            File file = fileOf(page);
            if (page.imageUrl == null || page.imageUrl.length() == 0 || file.exists()) {
                continue;
            }
            pending++;
            client().download(this, page.imageUrl, new StartPageDownloadHandler(this, file, page));
        }
    }

    private File fileOf(StartPage page) {
        return new File(StoragePaths.getCacheDir(), page.imageKey);
    }

    /** A request (the list or one download) has ended; stops when none is left. */
    void requestDone() {
        pending--;
        if (pending <= 0) {
            stopSelf(lastStartId);
        }
    }
}
