/*
 * Handles each follow-list page response by writing straight into FollowHelper's page counter,
 * items list, list view tag and refresh layout. Parsed users are appended to the shared list, and
 * onFinish clears both spinners whatever the outcome.
 */
package com.ixnodor.view.fragment;

import java.util.ArrayList;

import org.apache.http.Header;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.User;

class FavoriteListResponseHandler extends JsonResponseHandler<ArrayList<User>> {
    final FollowHelper owner;

    FavoriteListResponseHandler(FollowHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFinish() {
        // Either the initial refresh or a load-more pull may have started this request, so both
        // indicators are cleared.
        owner.swipeRefreshLayout.setLoading(false);
        owner.swipeRefreshLayout.setRefreshing(false);
        super.onFinish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable exception, String msg,
            ArrayList<User> errcode) {
        // A null activity means the fragment is detached, so none of its views are touched.
        if (owner.getMainActivity() == null) {
            return;
        }
        // page was advanced when the URL was built, so stepping back makes the next load retry
        // the same page.
        owner.page--;
        if (owner.items.size() == 0) {
            owner.showTip();
        }
    }

    @Override
    public void onSuccessList(int statusCode, Header[] headers, String msg,
            ArrayList<User> userBean) {
        if (owner.getMainActivity() != null) {
            try {
                if (userBean == null || userBean.size() == 0) {
                    // An empty page marks the list as exhausted; FavoriteLoadMoreListener reads
                    // this tag and stops asking for more pages.
                    owner.listView.setTag("false");
                } else {
                    owner.items.addAll(userBean);
                    owner.adapter.notifyDataSetChanged();
                }
            } finally {
                // page is 2 only while handling the first request, which was sent with page 1. A
                // first page of zero users therefore shows the tip, and any users hide it.
                if (owner.page == 2) {
                    if (owner.items.size() == 0) {
                        owner.showTip();
                    } else {
                        owner.hideTip();
                    }
                }
            }
        }
    }

    @Override
    protected ArrayList<User> parseResponse(String rawJsonData) throws Throwable {
        return User.parseUserList(rawJsonData);
    }
}
