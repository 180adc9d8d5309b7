/*
 * Handles the response of an image-list request started from WebFragment. The body is parsed into
 * a list of Atlas items, and the fragment's progress bar is visible between onStart and onFinish.
 * On success, the first item is opened in the image detail page. onSuccess and onFailure cast the
 * parsed object and pass it on to handleSuccess or handleFailure.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.Atlas;

import java.util.ArrayList;

import org.apache.http.Header;

class ItemListCallback extends JsonResponseHandler {
    final WebFragment owner;
    ItemListCallback(WebFragment owner) {
        this.owner = owner;
    }

    @Override
    protected Object parseResponse(String rawData) throws Throwable {
        // Delegates to parseList, so a subclass can swap the parsing; its result reaches onSuccess
        // as the response argument.
        return parseList(rawData);
    }

    protected ArrayList<Atlas> parseList(String rawData)
            throws Throwable {
        return Atlas.parseList(rawData);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawData,
                          Object response) {
        // Unchecked cast: the response is whatever parseResponse returned, which here is an
        // ArrayList of Atlas.
        handleSuccess(statusCode, headers, rawData, (ArrayList<Atlas>)response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, String errorResponse, Object response) {
        handleFailure(statusCode, headers, throwable, errorResponse, (ArrayList<Atlas>)response);
    }

    @Override
    public void onFinish() {
        // Hides the progress bar that onStart showed, then calls the base handler.
        owner.progressBar.setVisibility(View.GONE);
        super.onFinish();
    }

    @Override
    public void onStart() {
        owner.progressBar.setVisibility(View.VISIBLE);
        super.onStart();
    }

    public void handleFailure(int statusCode, Header[] headers,
                              Throwable throwable, String errorResponse, ArrayList<Atlas> response) {
        MainActivity mainActivity = owner.getMainActivity();
        if(mainActivity == null) {

        }
    }

    public void handleSuccess(int statusCode, Header[] headers,
                              String rawData, ArrayList<Atlas> response) {
        MainActivity mainActivity = owner.getMainActivity();
        // A detached fragment has no activity to host the detail page, so the whole step is
        // skipped.
        if(mainActivity != null) {
            Atlas data = null;
            try {
                 // The raw body is parsed again instead of using response. If parsing fails or
                 // gives no item, the error is printed, data stays null, and the detail page is not
                 // opened.
                 data = Atlas.parseList(rawData).get(0);
            }catch (Exception ex) {
                ex.printStackTrace();
            }
            if (data == null) {
                return;
            }
            Bundle bundle = new Bundle();
            // The item is passed to ImageDetailFragment.show under "key2", so whatever reads this
            // Bundle must use that same key.
            bundle.putSerializable("key2", data);
            ImageDetailFragment.show(owner.getMainActivity(), bundle);
        }
    }
}
