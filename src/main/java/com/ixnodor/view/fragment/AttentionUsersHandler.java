/*
 * Handles one page of followed users requested by SelectUserDialog.loadAttentionUsers.
 * parseResponse turns the raw JSON into a User list, and the typed success and failure hooks
 * receive that list through a cast. On success the users are appended to the dialog's list and the
 * list tag becomes "true", or "false" for an empty page so AttentionLoadMoreListener stops asking.
 * On failure the page counter is stepped back. onFinish clears both indicators of the attention
 * refresh layout.
 */
package com.ixnodor.view.fragment;

import java.util.List;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.User;

import org.apache.http.Header;

/**
 * 加载关注用户列表
 */
class AttentionUsersHandler extends JsonResponseHandler {

	final SelectUserDialog dialog;

	AttentionUsersHandler(SelectUserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object fileObject) {
		this.handleSuccess(statusCode, headers, rawJsonResponse, (List<User>) fileObject);
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse, Object fileErrorResponseObject) {
		this.handleFailure(statusCode, headers, throwable, errorResponse, (List<User>) fileErrorResponseObject);
	}

	@Override
	protected Object parseResponse(String rawResponse) throws Throwable {
		return this.parseUsers(rawResponse);
	}

	public void handleFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse, List<User> fileErrorResponseObject) {

		// With no activity attached, the page counter is left as it is.
		if (this.dialog.getAbstractActivity() == null) {
			return;
		}
		// page was advanced when the URL was built, so stepping back makes the next load retry
		// the same page.
		this.dialog.attentionPage--;
	}

	public void handleSuccess(int status, Header[] headers, String rawJsonResponse, List<User> users) {
		// A null or empty page means the server has no more followed users.
		if (users != null && users.size() >= 1) {
			dialog.attentionListView.setTag("true");
			// attentionAdapter was built on this same list, so appending in place is enough for it
			// to see the new rows.
			dialog.attentionUsers.addAll(users);
			dialog.attentionAdapter.notifyDataSetChanged();
		} else {
			// set fragment page full
			dialog.attentionListView.setTag("false");
		}

	}

	/**
	 * parse users list
	 */
	protected List<User> parseUsers(String rawResponse) throws Throwable {
		return User.parseUserList(rawResponse);
	}

	@Override
	public void onFinish() {
		this.dialog.attentionRefreshLayout.setRefreshing(false);
		dialog.attentionRefreshLayout.setLoading(false);
		super.onFinish();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
