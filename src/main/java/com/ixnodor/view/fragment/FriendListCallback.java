/*
 * Receives one page of friend news for FriendDynamicFragment. It merges the page into the
 * fragment's items, marks the list exhausted on an empty page, and stops both spinners when the
 * request completes.
 */
package com.ixnodor.view.fragment;

import java.util.ArrayList;

import org.apache.http.Header;

import com.ixnodor.model.FriendNews;
import com.ixnodor.http.GenericHttpCallback;

class FriendListCallback extends GenericHttpCallback<ArrayList<FriendNews>> {
	final FriendDynamicFragment fragment;
	/**
	 * True when the request restarted from page 1; the existing items are then replaced rather
	 * than extended.
	 */
	final boolean append;

	FriendListCallback(FriendDynamicFragment fragment, boolean append) {
		this.fragment = fragment;
		this.append = append;
	}

	@Override
	public void handleFailure(int statusCode, Header[] headers, Throwable throwable, String paramString,
			ArrayList<FriendNews> errResponse) {

		if (fragment.getMainActivity() == null) {
			return;
		}
		// page was advanced when the URL was built, so stepping back makes the next load-more
		// retry the same page.
		if (!append) {
			fragment.page--;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void handleSuccess(int statusCode, Header[] headers, String paramString, ArrayList<FriendNews> msgs) {

		try {
			if (fragment.getMainActivity() == null) {
				return;
			}
			if (msgs == null || msgs.size() == 0) {
				// A null or empty page marks the list exhausted for DynamicLoadMoreListener and
				// leaves the current items untouched.
				fragment.listView.setTag("false");
				return;
			} else {

				if (append) {
					fragment.items.clear();
				}
				fragment.items.addAll(msgs);
				fragment.adapter.notifyDataSetChanged();
			}

		} finally {
			// The finally block also runs after the early returns. page equals 2 only right after
			// a page-1 request, so the empty-feed tip is updated for the first page only.
			if (fragment.page == 2) {
				if (fragment.items.size() == 0) {
					fragment.showTip();
				} else {
					fragment.hideTip();
				}
			}
		}

	}

	@Override
	public void onComplete() {
		fragment.refreshLayout.setLoading(false);
		fragment.refreshLayout.setRefreshing(false);
		super.onComplete();
	}

	@Override
	public void onDismiss() {
		if (fragment.getMainActivity() != null) {
			// Goes to login, and runs the base dismissal, only while the fragment is still
			// attached.
			fragment.getMainActivity().gotoLogin();
			super.onDismiss();
		}
	}

	@Override
	protected ArrayList<FriendNews> parseList(String responseBody) throws Throwable {
		return FriendNews.parseFriendNews(responseBody);
	}

}
