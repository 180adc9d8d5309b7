/*
 * Handles one user search page from SearchFragment.loadUsers, parsed into User objects by
 * parseResponse. A non-empty page is appended to users, or replaces them on a reset search, and
 * the adapter is notified. An empty or missing page writes "false" into the list tag so
 * UserLoadMoreListener stops paging. A failed load-more steps searchPage back, and each failure
 * that finds an activity shows an error toast.
 */
package com.ixnodor.view.fragment;

import java.util.ArrayList;

import org.apache.http.Header;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.User;
import com.ixnodor.util.ToastUtil;

class UserSearchHandler extends JsonResponseHandler {
    final SearchFragment fragment;
    final boolean refresh;
    final String keyword;

    UserSearchHandler(SearchFragment fragment, boolean refresh, String keyword) {
        this.fragment = fragment;
        this.refresh = refresh;
        this.keyword = keyword;
    }

    protected ArrayList<User> parseList(String data) throws Throwable {
        return User.parseUserList(data);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawData, Object parsedData) {
        handleSuccess(statusCode, headers, rawData, (ArrayList<User>) parsedData);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawData, Object parsedData) {
        handleFailure(statusCode, headers, throwable, rawData, (ArrayList<User>) parsedData);
    }

    @Override
    protected Object parseResponse(String rawData) throws Throwable {
        return parseList(rawData);
    }

    public void handleFailure(int statusCode, Header[] headers, Throwable t, String response, ArrayList<User> content) {
        // Failure checks for attachment and reports the error; the end flag is left as it was.
        if (fragment.getMainActivity() == null) {
            return;
        }
        // page was advanced when the URL was built, so stepping back makes the next load-more
        // retry the same page.
        if (!refresh) {
            fragment.searchPage--;
        }
        ToastUtil.showToast(fragment.getMainActivity(), "搜索失败");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFinish() {
        // Both indicators are cleared because a reset shows the refreshing state and a load-more
        // shows the loading one.
        fragment.userRefresh.setRefreshing(false);
        fragment.userRefresh.setLoading(false);
        super.onFinish();
    }

    public void handleSuccess(int statusCode, Header[] headers, String response,
                              ArrayList<User> content) {
        if (fragment.getMainActivity() == null) {
            return;
        }

        // Example: users holds 20 and a load-more returns 20 more, giving 40; a reset returning 5
        // leaves exactly 5.
        if (content != null && content.size() != 0) {
            if (refresh) {
                fragment.users.clear();
            }
            fragment.users.addAll(content);
            fragment.userAdapter.notifyDataSetChanged();
        } else {//告诉相信没有更多信息了
            fragment.userList.setTag("false");
            // The not-found toast names the keyword and appears only for a fresh search; an empty
            // load-more page ends paging quietly.
            if (refresh) {
                ToastUtil.showToast(fragment.getMainActivity(), "没有找到" + keyword);
            }
        }
    }
}
