/*
 * Handles one photo-page request for SearchPicFragment. The body is parsed into a list of Atlas. A
 * successful non-empty result replaces or appends to the fragment's items, and an empty one marks
 * the grid as exhausted. The indicator that started the request is always stopped when it
 * finishes.
 */
package com.ixnodor.view.fragment;

import java.util.ArrayList;

import org.apache.http.Header;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.Atlas;

/**
 * 发现页面照片Fragment的网络请求
 */
class SearchPicResponseHandler extends JsonResponseHandler {

    final SearchPicFragment fragment;
    final boolean refresh;

    SearchPicResponseHandler(SearchPicFragment searchPicFragment, boolean refresh) {
        this.fragment = searchPicFragment;
        this.refresh = refresh;
    }

    @Override
    protected Object parseResponse(String responseBody) throws Throwable {
        // Parsing happens here, so onSuccess and onFailure receive an ArrayList<Atlas> (or null)
        // as parsedData.
        return parseBody(responseBody);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody, Object parsedData) {
        onSuccessResult(statusCode, headers, responseBody, (ArrayList<Atlas>) parsedData);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseBody,
                          Object parsedData) {
        onFailureResult(statusCode, headers, throwable, responseBody, (ArrayList<Atlas>) parsedData);
    }

    @Override
    public void onFinish() {
        // A refresh started the pull spinner and a load-more started the bottom indicator; only
        // the matching one is stopped.
        if (refresh) {
            fragment.refreshLayout.setRefreshing(false);
        } else {
            fragment.refreshLayout.setLoading(false);
        }
        super.onFinish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void onFailureResult(int statusCode, Header[] headers, Throwable throwable, String responseBody,
                                ArrayList<Atlas> parsedData) {
        // If the fragment is no longer attached to an activity, the response is ignored.
        if (fragment.getMainActivity() == null) {
            return;
        }
        // page was advanced when the URL was built, so stepping back makes the next load-more
        // retry the same page.
        if (!refresh) {
            fragment.page--;
        }
    }

    public void onSuccessResult(int statusCode, Header[] headers, String responseBody, ArrayList<Atlas> parsedData) {
        if (fragment.getMainActivity() == null) {
            return;
        }
        final ArrayList<Atlas> result = parsedData;
        // A null or empty page sets the tag to "false", which stops load-more until the next
        // refresh. The current items stay as they are, even on a refresh.
        if (result == null || result.size() == 0) {
            fragment.gridView.setTag("false");
        } else {
            // On a refresh the old items are cleared before the new ones are added; with 40 items
            // shown and 20 returned, the grid ends with 20. A load-more would end with 60.
            if (refresh) {
                fragment.items.clear();
            }
            fragment.items.addAll(result);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    protected ArrayList<Atlas> parseBody(String responseBody) throws Throwable {
        return Atlas.parseList(responseBody);
    }
}
