/*
 * Receives one page of messages for MessageFragment2. A failed load-more steps page back and shows
 * a toast, a success appends to or replaces the items, and completion stops both spinners.
 */
package com.ixnodor.view.fragment;

import java.util.ArrayList;

import org.apache.http.Header;

import com.ixnodor.model.Message2;
import com.ixnodor.http.GenericHttpCallback;
import com.ixnodor.util.ToastUtil;

class MessageListCallback extends GenericHttpCallback<ArrayList<Message2>> {

	final MessageFragment2 fragment;
	final boolean append;

	 MessageListCallback(MessageFragment2 fragment, boolean append) {
		this.fragment = fragment;
		this.append = append;
	}

	@Override
	public void handleFailure(int statusCode, Header[] headers, Throwable throwable, String paramString,
			ArrayList<Message2> errResponse) {

		if (fragment.getMainActivity() == null) {
			return;
		}
		// page was advanced when the URL was built, so stepping back makes the next load-more
		// retry the same page.
		if (!append) {
			fragment.page--;
		}
		ToastUtil.showToast(fragment.context, "加载失败");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void handleSuccess(int statusCode, Header[] headers, String paramString, ArrayList<Message2> msgs) {

		try {

			if (fragment.getMainActivity() == null) {
				return;
			}
			// A null or empty page marks the list exhausted for MessageLoadMoreListener and keeps
			// the current items.
			if (msgs == null || msgs.size() == 0) {
				fragment.listView.setTag("false");
				return;
			} else {

				// A page-1 reload replaces the list and refreshes the parent's tips and the unread
				// dot; the parent fragment must be a MessageFragment, or the cast fails.
				if (append) {
					fragment.items.clear();
					((MessageFragment) fragment.getParentFragment()).refreshTips();
					fragment.getMainActivity().refreshUnreadDot();
				}
				fragment.items.addAll(msgs);
				fragment.adapter.notifyDataSetChanged();
			}

		} finally {
			// Also runs after the early returns. page is 2 only after a page-1 request, so the tip
			// is switched for the first page only.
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
		// Goes to login only while attached; when detached, the base dismissal is skipped as well.
		if (fragment.getMainActivity() != null) {
			fragment.getMainActivity().gotoLogin();
			super.onDismiss();
		}
	}

	@Override
	protected ArrayList<Message2> parseList(String responseBody) throws Throwable {
		return Message2.parseList(responseBody);
	}

}
