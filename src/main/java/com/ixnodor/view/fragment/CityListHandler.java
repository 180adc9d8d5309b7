/*
 * Receives a JSON response listing images for the atlas browse fragment. The base handler calls
 * parseResponse, which turns the body into an Image list, and then calls onSuccess or onFailure.
 * Those cast the result and forward it to onLoaded or onLoadFailed, which both stop when the
 * fragment has no host activity.
 */
package com.ixnodor.view.fragment;

import java.util.ArrayList;

import org.apache.http.Header;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.Image;

class CityListHandler extends JsonResponseHandler {
    final AtlasBrowseFragment owner;

    CityListHandler(AtlasBrowseFragment mAtlasBrowseFragment) {
        owner = mAtlasBrowseFragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString, Object result) {
        onLoaded(statusCode, headers, responseString, (ArrayList<Image>) result);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString,
            Object result) {
        onLoadFailed(statusCode, headers, throwable, responseString, (ArrayList<Image>) result);
    }

    @Override
    protected Object parseResponse(String response) throws Throwable {
        return this.parseCities(response);
    }

    public void onLoadFailed(int statusCode, Header[] headers, Throwable throwable, String responseString,
            ArrayList<Image> cities) {
        // Apart from this detached check, a failure has no visible effect.
        if (owner.getMainActivity() == null) {
            return;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    public void onLoaded(int statusCode, Header[] headers, String responseString, ArrayList<Image> cities) {
        if (owner.getMainActivity() == null) {
            return;
        }
        // Photos are shown only for a non-null list with at least two entries; a list holding a
        // single image is ignored.
        if (cities != null && cities.size() > 1) {
            owner.showPhotos(cities);
        }
    }

    protected ArrayList<Image> parseCities(String responseString) throws Throwable {
        return Image.parseList(responseString);
    }

}
