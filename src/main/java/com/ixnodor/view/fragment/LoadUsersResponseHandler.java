/*
 * Handles the response for a page of recommended users. The JSON body is parsed into UserFeed
 * items and fills the fragment's users list. The refresh flag, fixed at construction, decides
 * whether old items are replaced or kept.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.UserFeed;

import java.util.ArrayList;

import org.apache.http.Header;

class LoadUsersResponseHandler extends JsonResponseHandler<ArrayList<UserFeed>> {

	final RecommendUserFragment owner;
	/**
	 * True for pull-to-refresh or initial load, false for load-more.
	 */
	final boolean refresh;

	LoadUsersResponseHandler(RecommendUserFragment owner, boolean refresh) {
		this.owner = owner;
		this.refresh = refresh;
	}

	@Override
	protected ArrayList<UserFeed> parseResponse(String response)
			throws Throwable {
		return parseUsers(response);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		 // Both indicators are cleared after the base class finishes, on success and failure
		 // alike.
		 owner.refreshLayout.setRefreshing(false);
		 owner.refreshLayout.setLoading(false);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String rawJsonResponse, ArrayList<UserFeed> response) {
		onSuccessResult(statusCode, headers, rawJsonResponse, response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, String rawJsonData, ArrayList<UserFeed> errorResponse) {
		onFailureResult(statusCode, headers, throwable, rawJsonData,
				errorResponse);
	}

	public void onSuccessResult(int statusCode, Header[] headers,
			String rawJsonResponse, ArrayList<UserFeed> response) {

		// Responses arriving after the fragment has left its activity are ignored.
		if (owner.getLoginActivity() == null) {
			return;
		}
		if (response != null && response.size() != 0) {
			// The list is cleared only once a non-empty page has arrived, so an empty or failed
			// refresh keeps the previous items on screen.
			if (refresh) {
				owner.users.clear();
			}
			owner.users.addAll(response);
			owner.adapter.notifyDataSetChanged();
		} else {
			// Marks the list as exhausted; LoadMoreListener10 reads this tag and stops paging, and
			// loadPage(true) resets it to "true".
			owner.listView.setTag("false");
		}
	}

	public void onFailureResult(int statusCode, Header[] headers,
			Throwable throwable, String rawJsonData,
			ArrayList<UserFeed> errorResponse) {
		if (owner.getLoginActivity() == null) {
			return;
		}
	}

	protected ArrayList<UserFeed> parseUsers(String response) throws Throwable {
		return UserFeed.parseList(response);
	}
}
