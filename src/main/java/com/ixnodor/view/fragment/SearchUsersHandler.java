/*
 * Handles one page of search results requested by SelectUserDialog.loadSearchUsers. parseResponse
 * turns the JSON into a User list, which the typed hooks receive through a cast. Results are
 * appended to searchUsers, the list the search adapter wraps, and the list tag becomes "true", or
 * "false" for an empty page. A failure steps searchPage back. onFinish clears both indicators of
 * the search refresh layout.
 */
package com.ixnodor.view.fragment;

import java.util.List;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.User;

import org.apache.http.Header;

/**
 * 搜索时 搜索用户列表时回调
 */
class SearchUsersHandler extends JsonResponseHandler {

	final SelectUserDialog dialog;

	SearchUsersHandler(SelectUserDialog dialog) {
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

		// With no activity attached, searchPage is left unchanged.
		if (this.dialog.getAbstractActivity() == null) {
			return;
		}
		// page was advanced when the URL was built, so stepping back makes the next load retry
		// the same page.
		this.dialog.searchPage--;
	}

	public void handleSuccess(int status, Header[] headers, String rawJsonResponse, List<User> users) {
		// Pages accumulate here: earlier results stay, because clearing on a new query happens
		// outside this handler.
		if (users != null && users.size() >= 1) {
			dialog.searchUsers.addAll(users);
			dialog.searchAdapter.notifyDataSetChanged();
			dialog.searchListView.setTag("true");
		} else {
			// set fragment page full
			dialog.searchListView.setTag("false");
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
		dialog.searchRefreshLayout.setRefreshing(false);
		dialog.searchRefreshLayout.setLoading(false);
		super.onFinish();
	}

}
