/*
 * Handles one user tag list request. parseResponse turns the raw body into Tag objects. On success
 * they are appended to the host's items, or replace them on a refresh, and on failure the page
 * counter is rolled back. The refreshing flag also picks which indicator onFinish stops.
 */
package com.ixnodor.view.fragment;

import java.util.ArrayList;

import org.apache.http.Header;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.Tag;

class TagListResponseHandler extends JsonResponseHandler {
	private final UserTagListFragment host;
	private final boolean refreshing;

	TagListResponseHandler(UserTagListFragment host, boolean refreshing) {
		this.host = host;
		this.refreshing = refreshing;
	}

	@Override
	public void onSuccess(int code, Header[] headers, String raw,
			Object response) {
		onTagsLoaded(code, headers, raw, (ArrayList<Tag>) response);
	}

	@Override
	public void onFailure(int code, Header[] headers, Throwable t,
			String raw, Object errorResponse) {
		onFailureTags(code, headers, t, raw, (ArrayList<Tag>) errorResponse);
	}

	@Override
	protected Object parseResponse(String raw) throws Throwable {
		return parseTags(raw);
	}

	public void onFailureTags(int code, Header[] headers,
			Throwable throwable, String raw, ArrayList<Tag> response) {
		if (host.getMainActivity() == null) {
			return;
		}
		// page was advanced when the URL was built, so stepping back makes the next load-more
		// retry the same page.
		if (!refreshing) {
			host.page--;
		}

	}

	public void onTagsLoaded(int code, Header[] headers,
			String raw, ArrayList<Tag> response) {
		try {
			if (host.getMainActivity() == null) {
				return;
			}
			if (response == null || response.size() == 0) {
				// An empty page marks the end of data; LoadMoreListener14 reads this tag and stops
				// requesting more.
				host.gridView.setTag("false");
				return;
			} else {
				if (refreshing) {
					// A refresh starts from page 1, so the old items are dropped first.
					host.items.clear();
				}
				host.items.addAll(response);
				host.adapter.notifyDataSetChanged();
			}

		} finally {
			// The finally block runs even after the early returns. loadData sets page to 1 and
			// buildRequestUrl advances it, so page equals 2 right after the first page loads.
			if (host.page == 2) {// 第一次加载的时候判断数据是否为空
				if (host.items.size() == 0) {
					host.showEmptyView();
				} else {
					host.hideEmptyView();
				}
			}
		}
	}


	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFinish() {
		if (refreshing) {
			host.refreshLayout.setRefreshing(false);
		} else {
			host.refreshLayout.setLoading(false);
		}
		super.onFinish();
	}

	protected ArrayList<Tag> parseTags(String raw)
			throws Throwable {
		return Tag.parseResponseList(raw);
	}

}
