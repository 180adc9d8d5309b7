/*
 * Handles the reply to one loadBrands request; the fragment and that request's refresh flag are
 * fixed at construction. A non-empty list replaces brands on refresh or is appended on load-more,
 * and an empty list marks the end of paging. A failed load-more moves the fragment's page counter
 * back. onFinish clears both the refresh and the load-more indicators.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.Tag;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

import java.util.List;

import org.apache.http.Header;

class BrandResponseHandler extends JsonResponseHandler {

    final BrandLabFragment fragment;

    /**
     * True for page-1 loads; chooses replace versus append, and whether a failure rewinds page.
     */
    final boolean refresh;

    BrandResponseHandler(BrandLabFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }


    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString, Object responseData) {
        // Unchecked cast: a payload that is not a List fails here with ClassCastException, while
        // null passes on to the empty-list branch.
        @SuppressWarnings("unchecked")
        final List<Tag> list = (List<Tag>) responseData;
        BrandResponseHandler.this.onBrandsLoaded(statusCode, headers, responseString, list);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable exception, String responseString,
                          Object responseData) {
        @SuppressWarnings("unchecked")
        final List<Tag> list = (List<Tag>) responseData;
        onFailureWithBrands(statusCode, headers, exception, responseString, list);
    }

    @Override
    protected Object parseResponse(String rawData) throws Throwable {
        return parseBrands(rawData);
    }

    /**
     * Example: page was 3 when load-more built its URL, so it is now 4; a failure sets it back to
     * 3.
     */
    public void onFailureWithBrands(int statusCode, Header[] headers, Throwable exception,
                                    String responseString, List<Tag> list) {
        // abort loading if fragment is screw
        if (fragment.getMainActivity() == null)
            return;
        // page was advanced when the URL was built, so stepping back makes the next load-more
        // retry the same page.
        if (!refresh) {
            fragment.page--;
        }
    }

    @Override
    public void onFinish() {
        fragment.refreshLayout.setRefreshing(false);
        fragment.refreshLayout.setLoading(false);
        super.onFinish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void onBrandsLoaded(int statusCode, Header[] headers, String responseString,
                               List<Tag> list) {
        // abort loading if fragment is screw
        if (fragment.getMainActivity() == null)
            return;

        // Sets the end-of-list mark that LoadMoreListener checks and leaves brands untouched, so a
        // refresh that returns nothing keeps the old rows.
        if (list == null || list.size() == 0) {
            fragment.listView.setTag("false");
            fragment.refreshLayout.setMode(SwipeRefreshLayout.LoadMode.PULL_FROM_START);
            return;
        }

        if (refresh) {
            fragment.brands.clear();
        }
        fragment.brands.addAll(list);
        fragment.brandAdapter.notifyDataSetChanged();
    }

    protected List<Tag> parseBrands(String rawData) throws Throwable {
        return Tag.parseResponseList(rawData);
    }
}
