/*
 * Handles one page request from GridFragment: the parsed list of Atlas items is merged into the
 * fragment's items, a failed load-more steps page back, and onFinish stops the spinner or the
 * loading indicator, whichever the request started. The refresh flag set when the handler is built
 * decides whether items are cleared and which indicator is stopped.
 */
package com.ixnodor.view.fragment;

import java.util.ArrayList;

import org.apache.http.Header;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.Atlas;

class UploadResponseHandler2 extends JsonResponseHandler {
	final GridFragment fragment;
	final boolean refresh;

	UploadResponseHandler2(GridFragment fragment, boolean refresh) {
		this.fragment = fragment;
		this.refresh = refresh;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String rawJsonData, Object data) {
		// The unchecked cast relies on parseResponse returning an Atlas list.
		onSuccessResult(statusCode, headers, rawJsonData, (ArrayList<Atlas>) data);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object response) {
		onFailureResult(statusCode, headers, throwable, rawJsonData, (ArrayList<Atlas>) response);
	}

	@Override
	protected Object parseResponse(String rawJsonData) throws Throwable {
		return parseList(rawJsonData);
	}

	public void onFailureResult(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, ArrayList<Atlas> response) {
		// Failures change no list data. The spinner is stopped in onFinish.
		if (fragment.getMainActivity() == null) {
			// A detached fragment is left alone.
			return;
		}
		// page was advanced when the URL was built, so stepping back makes the next load-more
		// retry the same page.
		if (!refresh) {
			fragment.page--;
		}
	}

	public void onSuccessResult(int statusCode, Header[] headers, String rawJsonData, ArrayList<Atlas> lists) {
		try {
			// The finally block still runs after this and the empty-list return.
			if (fragment.getMainActivity() == null) {
				return;
			}
			if (lists == null || lists.size() == 0) {
				// An empty page marks the end of the data, so LoadMoreListener13 stops asking for
				// more until a refresh.
				fragment.gridView.setTag("false");
				return;
			}
			if (refresh) {
				// Clearing only on refresh keeps the old items when a load-more appends a page.
				fragment.items.clear();
			}
			fragment.items.addAll(lists);
			fragment.adapter.notifyDataSetChanged();
		} finally {
			// after the first page, show the empty view if nothing was loaded
			if (fragment.page == 2) {
				// Only the first page's response finds page at 2, because building its URL moved
				// page from 1 to 2.
				if (fragment.items.size() == 0) {
					fragment.showEmptyView();
				} else {
					fragment.hideEmptyView();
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
		// Only the indicator that this kind of request started is stopped.
		if (refresh) {
			fragment.refreshLayout.setRefreshing(false);
		} else {
			fragment.refreshLayout.setLoading(false);
		}
		super.onFinish();
	}

	protected ArrayList<Atlas> parseList(String rawJsonData) throws Throwable {
		return Atlas.parseList(rawJsonData);
	}
}
