/*
 * Turns the reply body into Atlas items with Atlas.parseList and, on success, copies them into the
 * fragment's recommendAtlasList before asking the fragment to rebuild its adapter.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.Atlas;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Fills the "more pictures" grid from atlasRecUrl. A failure leaves the grid hidden.
 */
class RecommendListHandler extends JsonResponseHandler<ArrayList<Atlas>> {
    final ImageDetailFragment fragment;

    RecommendListHandler(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected ArrayList<Atlas> parseResponse(String responseBody) throws Throwable {
        return Atlas.parseList(responseBody);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString, ArrayList<Atlas> response) {
        // A fragment with no main activity, or a null or empty list, returns early and keeps the
        // previous list and adapter.
        if (fragment.getMainActivity() == null || response == null || response.isEmpty()) {
            return;
        }
        // Clearing first makes a repeated reply replace the list instead of adding to it.
        fragment.recommendAtlasList.clear();
        fragment.recommendAtlasList.addAll(response);
        fragment.initRecommendAdapter();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, ArrayList<Atlas> response) {
    }
}
