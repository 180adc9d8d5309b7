/*
 * Receives a Tag list response for SearchLabFragment. parseResponse turns the raw body into a Tag
 * list, and onSuccess and onFailure cast it back before handing it to the typed handlers. On
 * success, while the fragment has a main activity, the list is stored in the fragment's cache
 * under key and passed to showLocationData; failures do nothing further.
 */
package com.ixnodor.view.fragment;

import java.util.List;

import org.apache.http.Header;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.Tag;

class ActivityListHandler extends JsonResponseHandler {
    final SearchLabFragment fragment;
    final String key;

    ActivityListHandler(SearchLabFragment fragment, String key) {
        this.fragment = fragment;
        this.key = key;
    }

    protected List<Tag> parseList(String data) throws Throwable {
        return Tag.parseResponseList(data);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawData, Object parsedData) {
        handleSuccess(statusCode, headers, rawData, (List<Tag>) parsedData);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawData, Object parsedData) {
        handleFailure(statusCode, headers, throwable, rawData, (List<Tag>) parsedData);
    }

    @Override
    protected Object parseResponse(String rawData) throws Throwable {
        return parseList(rawData);
    }

    public void handleFailure(int statusCode, Header[] headers, Throwable t, String response,
                              List<Tag> content) {
        if (fragment.getMainActivity() == null) {
            return;
        }
    }

    public void handleSuccess(int statusCode, Header[] headers, String response,
                              List<Tag> content) {
        // A null activity stops the handler before it writes the cache or touches any views.
        if (fragment.getMainActivity() == null) {
            return;
        }

        fragment.cache.put(key, content);
        fragment.showLocationData(content);
    }
}
