/*
 * Refreshes the label remarks of the shown atlas from the server. The response is parsed as a list
 * of atlases and only the first one is read. When it carries remarks, they replace those of the
 * fragment's imageInfo and the labels are bound again; a failed request changes nothing.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.Atlas;

import org.apache.http.Header;

import java.util.ArrayList;

/**
 * Fetches the shown atlas by id (atlasGetUrl) when it came without label remarks, then binds its
 * labels over the main image.
 */
class CommentsRefreshHandler extends JsonResponseHandler<ArrayList<Atlas>> {
    final ImageDetailFragment fragment;

    CommentsRefreshHandler(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected ArrayList<Atlas> parseResponse(String raw) throws Throwable {
        return Atlas.parseList(raw);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String raw, ArrayList<Atlas> response) {
        // Stops when the fragment has lost its activity before the reply came, or when the list is
        // missing or empty.
        if (fragment.getMainActivity() == null || response == null || response.isEmpty()) {
            return;
        }
        Atlas atlas = response.get(0);
        // Labels are rebound only when remarks arrived, so an empty reply keeps what is shown.
        if (atlas.remarks != null && atlas.remarks.size() > 0) {
            fragment.imageInfo.remarks = atlas.remarks;
            fragment.bindLabels();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String raw,
            ArrayList<Atlas> response) {
    }
}
