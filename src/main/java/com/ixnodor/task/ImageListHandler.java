/*
 * Handles the HTTP response for the label list that ImageSyncManager requests. parseResponse turns
 * the raw JSON into a list of Tag objects through Tag.parseResponseList. The success callback
 * casts that object back and saves it to the local cache on a new thread. Both callbacks do
 * nothing once the manager's activity is null.
 */
package com.ixnodor.task;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.Tag;

import java.util.ArrayList;

import org.apache.http.Header;

class ImageListHandler extends JsonResponseHandler {

    final ImageSyncManager manager;

    ImageListHandler(ImageSyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(int statusCode, Header[] header, String rawJsonResponse,
                   Object response) {
        // The unchecked cast expects the object produced by parseResponse, an ArrayList of Tag.
        this.handleSuccess(statusCode, header, rawJsonResponse,
                (ArrayList<Tag>) response);
    }

    @Override
    public void onFailure(int statusCode, Header[] header, Throwable e,
                   String errorResponse, Object response) {
        this.handleFailure(statusCode, header, e, errorResponse,
                (ArrayList<Tag>) response);
    }

    @Override
    protected Object parseResponse(String rawJsonData) throws Throwable {
        return this.parseImages(rawJsonData);
    }

    public void handleFailure(int statusCode, Header[] header, Throwable e,
                              String rawJsonErrorResponse, final ArrayList<Tag> imageList) {
        // A null activity stops work once the manager no longer has a screen; apart from this
        // check, failures are ignored.
        if (manager.activity == null) {
            return;
        }

    }

    public void handleSuccess(int statusCode, Header[] header,
                              String rawJsonResponse, final ArrayList<Tag> imageList) {
        if (manager.activity == null) {
            return;
        }

        // Saving runs on its own thread so the database deletes and inserts stay off the callback
        // thread. Nothing waits for the thread or reports when it ends.
        new Thread(new Runnable() {

            @Override
            public void run() {
                manager.saveImages(imageList);
            }
        }).start();
    }

    protected ArrayList<Tag> parseImages(String rawJsonData)
            throws Throwable {

        return Tag.parseResponseList(rawJsonData);
    }

}
