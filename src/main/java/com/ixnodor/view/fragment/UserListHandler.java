/*
 * parseResponse turns the body into a Tag list that onSuccess casts back for handleSuccess. When
 * there is no main activity, both outcomes return without effect. Row taps in
 * PiazzaListClickListener index brandItems, so brandItems is replaced here before showMoodData
 * draws the list.
 */
package com.ixnodor.view.fragment;

import java.util.List;

import org.apache.http.Header;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.Tag;

/**
 * Loads the mood list, keeps brandItems in step with it and caches it under key.
 */
class UserListHandler extends JsonResponseHandler {
    final SearchLabFragment fragment;
    final String key;

    UserListHandler(SearchLabFragment fragment, String key) {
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

        // Clearing and then adding keeps the same brandItems list object, so holders of that
        // reference see the new rows. The cache gets content itself rather than brandItems.
        fragment.brandItems.clear();
        fragment.brandItems.addAll(content);
        fragment.cache.put(key, content);
        fragment.showMoodData(content);
    }
}
