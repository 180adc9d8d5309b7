/*
 * Has the same shape as the other Tag list handlers of SearchLabFragment, but a successful list
 * feeds the banner header. parseResponse produces a Tag list that onSuccess casts back before
 * handleSuccess caches it under key and calls showHeadData. Failures go no further than the
 * attachment check.
 */
package com.ixnodor.view.fragment;

import java.util.List;

import org.apache.http.Header;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.Tag;

class BannerListHandler extends JsonResponseHandler {
    final SearchLabFragment fragment;
    final String key;

    BannerListHandler(SearchLabFragment fragment, String key) {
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
        if (fragment.getMainActivity() == null) {
            return;
        }
        // The cache write comes before showHeadData, so the list is already stored under key even
        // if displaying it throws.
        fragment.cache.put(key, content);
        fragment.showHeadData(content);
    }
}
