/*
 * Response handler for one page of UserTagFragment's tag list. The refresh flag separates a
 * first-page reload from a load-more. On success, a refresh replaces items and a load-more appends
 * to them. An empty page marks the grid as exhausted by tagging it "false", which
 * LoadMoreListener8 checks. After each success the empty view is shown or hidden by item count,
 * and onFinish stops both indicators.
 */
package com.ixnodor.view.fragment;

import java.util.ArrayList;

import org.apache.http.Header;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.Tag;

class TagListHandler extends JsonResponseHandler {
    final UserTagFragment fragment;
    final boolean refresh;

    TagListHandler(UserTagFragment usertagfragment, boolean flag) {
        fragment = usertagfragment;
        refresh = flag;
    }

    @Override
    public void onSuccess(int i, Header aheader[], String s, Object obj) {
        handleSuccess(i, aheader, s, (ArrayList<Tag>) obj);
    }

    @Override
    public void onFailure(int i, Header aheader[], Throwable throwable, String s, Object obj) {
        handleFailure(i, aheader, throwable, s, (ArrayList<Tag>) obj);
    }

    @Override
    protected Object parseResponse(String s)
            throws Throwable {
        return parseTags(s);
    }

    public void handleFailure(int i, Header aheader[], Throwable throwable, String s, ArrayList<Tag> tags) {
	    if (fragment.getMainActivity() == null)
		    return;
	    // page was advanced when the URL was built, so stepping back makes the next load-more
	    // retry the same page.
	    if (!refresh) {
		    fragment.page--;
	    }
    }

    public void handleSuccess(int i, Header aheader[], String s, ArrayList<Tag> tags) {
	    try {
            if (fragment.getMainActivity() == null)
                return;
            // An empty or null page leaves items untouched even on a refresh, so a refresh that
            // returns nothing keeps the old items and only marks the list exhausted.
            if (tags != null && tags.size() != 0) {
                if (refresh)
                    fragment.items.clear();
                fragment.items.addAll(tags);
                fragment.adapter.notifyDataSetChanged();
            } else {
                fragment.listView.setTag("false");
            }
	    } finally {
		    // In finally so the empty view is updated even after the early return for a detached
		    // fragment. For example, a refresh returning 0 tags with 0 items already held shows
		    // the empty view.
		    if (fragment.items.size() == 0) {
			    fragment.showEmpty();
		    } else {
			    fragment.hideEmpty();
		    }
	    }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFinish() {
        // Clears both indicators, whichever of them started the request, before the base class
        // finishes.
        fragment.refreshLayout.setRefreshing(false);
        fragment.refreshLayout.setLoading(false);
        super.onFinish();
    }

    protected ArrayList<Tag> parseTags(String s)
            throws Throwable {
        return Tag.parseResponseList(s);
    }
}
