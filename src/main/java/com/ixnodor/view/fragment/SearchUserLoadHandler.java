/*
 * Handles one user-search request for SearchUserFragment2. The body is parsed into a list of User.
 * A non-empty result replaces or appends to the fragment's users, an empty one marks the list as
 * exhausted, and a failed load-more rolls back the page counter. The indicator that started the
 * request is always stopped.
 */
package com.ixnodor.view.fragment;

import java.util.ArrayList;

import org.apache.http.Header;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.User;

/**
 * 搜索用户的网络请求
 *
 */
class SearchUserLoadHandler extends JsonResponseHandler {

    final SearchUserFragment2 fragment;
    final boolean refresh;

    SearchUserLoadHandler(SearchUserFragment2 searchUserFragment2, boolean refresh) {
        this.fragment = searchUserFragment2;
        this.refresh = refresh;
    }

    @Override
    protected Object parseResponse(String responseBody) throws Throwable {
        // Parsing happens here, so onSuccess and onFailure receive an ArrayList<User> (or null) as
        // parsedData.
        return parseBody(responseBody);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody, Object parsedData) {
        onSuccessResult(statusCode, headers, responseBody, (ArrayList<User>) parsedData);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseBody,
                          Object parsedData) {
        onFailureResult(statusCode, headers, throwable, responseBody, (ArrayList<User>) parsedData);
    }

    @Override
    public void onFinish() {
        // A refresh stops the pull spinner and a load-more stops the bottom indicator.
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

    protected ArrayList<User> parseBody(String responseBody) throws Throwable {
        return User.parseUserList(responseBody);
    }

    public void onFailureResult(int statusCode, Header[] headers, Throwable throwable, String responseBody,
                                ArrayList<User> parsedData) {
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

    public void onSuccessResult(int statusCode, Header[] headers, String responseBody, ArrayList<User> parsedData) {
        if (fragment.getMainActivity() == null) {
            return;
        }
       final ArrayList<User> result = parsedData;
        // A null or empty page sets the tag to "false", which blocks load-more until the next
        // refresh. The list is left untouched.
        if(result==null||result.size()==0){
            fragment.listView.setTag("false");
        } else {
            // loadData has already cleared users for a refresh; clearing again here also drops
            // anything added in between. With 20 returned, a refresh shows 20 and a load-more adds
            // 20.
            if (refresh) {
                fragment.users.clear();
            }
            fragment.users.addAll(result);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
