/*
 * Handles one page request for the uploads grid, from parsing and caching the body to updating the
 * owner's items and indicators. parseResponse caches and parses the raw body, onSuccess and
 * onFailure cast the parsed list and pass it on, and onFinish stops whichever indicator the
 * request started.
 */
package com.ixnodor.view.fragment;

import java.util.ArrayList;

import com.hike.libary.cache.CacheManager;
import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.Atlas;
import org.apache.http.Header;

class UploadResponseHandler extends JsonResponseHandler {
    final MUserUploadSmallFragment owner;
    final boolean refresh;
    final CacheManager cacheManager;
    final String requestKey;

    UploadResponseHandler(MUserUploadSmallFragment owner, boolean refresh, CacheManager cacheManager, String requestKey) {
        this.owner = owner;
        this.refresh = refresh;
        this.cacheManager = cacheManager;
        this.requestKey = requestKey;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, String responseString, Object response) {

        handleSuccess(statusCode, headers, responseString,(ArrayList<Atlas>) response);
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, Throwable throwable, String errorResponse, Object errorResponseObject) {
        handleFailure(statusCode,headers,throwable,errorResponse,(ArrayList<Atlas>) errorResponseObject);
    }

    @Override
    protected Object parseResponse(String rawJsonData) throws Throwable {
        return parseList(rawJsonData);
    }

    public void handleFailure(int statusCode, Header[] headers,
                              Throwable e, String responseString,ArrayList<Atlas> list) {
        if(owner.getMainActivity()!=null){
            // Steps page back so the next load asks for the same page again; this is skipped when
            // the fragment is detached.
            owner.page--;
        }
    }

    public void handleSuccess(int statusCode, Header[] headers, String responseString, ArrayList<Atlas> list) {

        try {

            if (owner.getMainActivity() == null) {
                return;
            }

            // An empty page leaves items untouched unless a delete is pending. In that case the
            // list is cleared, the grid is tagged "false" to stop load-more, and the id is reset.
            if (list == null || list.size() == 0) {

                if (owner.deletedId != null && !"".equals(owner.deletedId)) {
                    // 如果是清空了，那么修改tag
                    owner.gridView.setTag("false");
                    owner.items.clear();
                    owner.uploadAdapter.notifyDataSetChanged();

                    owner.deletedId = "";
                }
                return;
            }

            // A refresh replaces the list; a load-more appends to it.
            if (refresh)
                owner.items.clear();

            owner.items.addAll(list);

            owner.uploadAdapter.notifyDataSetChanged();
        } finally {
            // Runs after every outcome, including the early returns. page is 2 only right after
            // page 1 was requested, so the empty or content view is chosen only for first-page
            // responses.
            if (owner.page == 2) {

                if (owner.items.size() == 0)
                    owner.showEmpty();
                else
                    owner.showContent();
            }
        }

    }

    @Override
    public void parseResponseBody() {
        super.parseResponseBody();
    }

    @Override
    public void onFinish() {
        // A refresh started the top spinner and a load-more started the footer, so each stops its
        // own indicator.
        if (refresh) {
            owner.refreshLayout.setRefreshing(false);
        } else {
            owner.refreshLayout.setLoading(false);
        }
        super.onFinish();
    }

    protected ArrayList<Atlas> parseList(String rawData) throws Throwable {

        // Only refresh bodies are cached, under the page-1 URL, which loadData reads back on the
        // next refresh.
        if (refresh) {
            cacheManager.put(owner.getMainActivity(), requestKey, rawData);
        }

        return Atlas.parseList(rawData);

    }
}
