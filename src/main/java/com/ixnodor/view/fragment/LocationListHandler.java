/*
 * Parses a Tag list for SearchLabFragment and, on success while the fragment has an activity,
 * caches it under key and passes it to showBrandData. parseResponse produces the list, and
 * onSuccess and onFailure cast it to List<Tag> before handing it to the typed handlers. Failures
 * do nothing else.
 */
package com.ixnodor.view.fragment;

import java.util.List;

import org.apache.http.Header;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.Tag;

class LocationListHandler extends JsonResponseHandler {
    final SearchLabFragment fragment;
    final String key;

    LocationListHandler(SearchLabFragment fragment, String key) {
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
        if (fragment.getMainActivity() == null)
            return;

        // No emptiness check is made, so an empty response is cached and shown as it is.
        fragment.cache.put(key, content);
        fragment.showBrandData(content);
    }

}
