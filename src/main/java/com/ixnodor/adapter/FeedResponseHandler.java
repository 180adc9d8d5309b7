/*
 * Handles the reply to openPost's fetch of one photo set. The activity's loading dialog shows when
 * the request starts and is dismissed when it finishes. On success the first Atlas of the reply is
 * opened in ImageDetailFragment. Every step returns early when the adapter's activity is null.
 */
package com.ixnodor.adapter;

import android.os.Bundle;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.Atlas;
import com.ixnodor.view.fragment.ImageDetailFragment;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Typed on an ArrayList of Atlas, so the base handler passes the parsed list to onSuccess and
 * onFailure.
 */
class FeedResponseHandler extends JsonResponseHandler<ArrayList<Atlas>> {
    final MessageAdapter adapter;

    FeedResponseHandler(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String json, ArrayList<Atlas> data) {
        openDetail(statusCode, headers, json, data);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String json, ArrayList<Atlas> data) {
        handleFailure(statusCode, headers, error, json, data);
    }

    @Override
    protected ArrayList<Atlas> parseResponse(String json) throws Throwable {
        // Delegates to the protected parseList, so a subclass can change parsing in one place.
        return parseList(json);
    }

    public void handleFailure(int statusCode, Header[] headers, Throwable error, String json, ArrayList<Atlas> data) {
        // Returns at once without the activity, and otherwise takes no action on a failed fetch.
        if (adapter.activity == null) {
            return;
        }
    }

    @Override
    public void onStart() {
        if (adapter.activity != null) {
            adapter.activity.showLoadingDialog();
        }
        // The dialog is shown before the base class runs its own start handling.
        super.onStart();
    }

    @Override
    public void onFinish() {
        if (adapter.activity != null) {
            // Runs after both success and failure, so the dialog shown in onStart is always
            // dismissed while the activity is present.
            adapter.activity.dismissLoadingDialog();
        }
        super.onFinish();
    }

    public void openDetail(int statusCode, Header[] headers, String json, ArrayList<Atlas> data) {
        Atlas atlas = null;
        try {
            if (adapter.activity == null) {
                return;
            }
            // The list is parsed again from the raw json rather than taken from data. If parsing
            // fails or the list is empty, atlas stays null and the detail screen is not
            // opened.
            data = Atlas.parseList(json);
            atlas = data.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (atlas == null) {
            return;
        }
        Bundle bundle = new Bundle();

        // The chosen Atlas is passed to the detail screen as a Serializable under the key key2.
        bundle.putSerializable("key2", atlas);
        ImageDetailFragment.show(adapter.activity, bundle);

    }

    protected ArrayList<Atlas> parseList(String json) throws Throwable {
        return Atlas.parseList(json);
    }

}
