/*
 * Fetches the full label list from the server and writes each returned Tag into the local label
 * cache database. startSync sends the GET with an ImageListHandler, which calls saveImages with
 * the parsed list.
 */
package com.ixnodor.task;

import com.ixnodor.activity.MainActivity;
import com.ixnodor.cache.LabCacheDb;
import com.ixnodor.model.Tag;
import com.ixnodor.util.AppConstants;

import java.util.ArrayList;

public class ImageSyncManager {
    MainActivity activity;
    private LabCacheDb localDb;

    public ImageSyncManager(MainActivity activity) {

        this.activity = activity;
    }

    public void startSync() {
        activity.getHttpClient().get(activity, AppConstants.ApiUrls.allLabelListUrl(),
                new ImageListHandler(this));
    }

    /**
     * Opens a fresh LabCacheDb on each call and stores it in localDb, so that field refers to the
     * most recent save.
     */
    final void saveImages(ArrayList<Tag> imageList) {
        localDb = new LabCacheDb(activity);
        try {
            if (!localDb.isOpen())
                localDb.open();
            for (Tag image : imageList) {
                // Deleting by itemId before inserting replaces a tag that is already cached
                // instead of duplicating it.
                localDb.deleteRow(image.itemId);
                localDb.insertEntry(image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // close sits after the catch, so the database is closed even when opening or a row write
        // throws.
        localDb.close();

    }

}
