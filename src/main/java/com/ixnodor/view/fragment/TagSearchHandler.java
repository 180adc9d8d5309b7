/*
 * Handles one tag search page requested by SearchFragment.loadTags. parseResponse produces the Tag
 * list. On success, a non-empty page is appended to the fragment's tags, or replaces them when
 * refresh is true. An empty or missing page marks the list tag "false" so load-more stops.
 * onFinish clears both indicators of tagRefresh.
 */
package com.ixnodor.view.fragment;

import java.util.ArrayList;

import org.apache.http.Header;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.Tag;
import com.ixnodor.util.ToastUtil;

class TagSearchHandler extends JsonResponseHandler {
    final SearchFragment fragment;
    final boolean refresh;
    final String keyword;

    TagSearchHandler(SearchFragment fragment, boolean refresh, String keyword) {
        this.fragment = fragment;
        this.refresh = refresh;
        this.keyword = keyword;
    }

    protected ArrayList<Tag> parseList(String data) throws Throwable {
        return Tag.parseResponseList(data);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawData, Object parsedData) {
        handleSuccess(statusCode, headers, rawData, (ArrayList<Tag>) parsedData);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawData, Object parsedData) {
        handleFailure(statusCode, headers, throwable, rawData, (ArrayList<Tag>) parsedData);
    }

    @Override
    protected Object parseResponse(String rawData) throws Throwable {
        return parseList(rawData);
    }

    public void handleFailure(int statusCode, Header[] headers, Throwable t, String response, ArrayList<Tag> content) {
        // Failure checks for attachment; nothing is shown and the end flag is left as it was.
        if (fragment.getMainActivity() == null) {
            return;
        }
        // page was advanced when the URL was built, so stepping back makes the next load-more
        // retry the same page.
        if (!refresh) {
            fragment.pageNumber--;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFinish() {
        // Both states are cleared because a reset search shows the refreshing indicator and a
        // load-more shows the loading one.
        fragment.tagRefresh.setRefreshing(false);
        fragment.tagRefresh.setLoading(false);
        super.onFinish();
    }

    public void handleSuccess(int statusCode, Header[] headers, String response,
                              ArrayList<Tag> content) {
        if (fragment.getMainActivity() == null) {
            return;
        }

        // Example: a load-more returning 10 tags appends them after the current ones; a reset
        // returning 10 clears first, so the list holds just those 10.
        if (content != null && content.size() != 0) {
            if (refresh) {
                fragment.tags.clear();
            }
            fragment.tags.addAll(content);
            fragment.tagAdapter.notifyDataSetChanged();
        } else {//告诉相信没有更多信息了
            fragment.tagList.setTag("false");
            // Only a fresh search reports that nothing was found for the keyword; an empty
            // load-more page just ends paging quietly.
            if (refresh) {
                ToastUtil.showToast(fragment.getMainActivity(), "没有找到" + keyword);
            }
        }
    }
}
