/*
 * Handles one page of UserFeed items for SearchPagerFragment: a refresh replaces the list and a
 * load-more appends to it. Each handler records the fragment's refresh generation when it is
 * built. A refresh handler bumps the counter first, so a load-more still in flight holds an older
 * number and its result is dropped. An empty page sets the list tag to "false", which makes
 * SearchPagerLoadMoreListener stop loading. onFinish stops only the indicator that matches the
 * request kind.
 */
package com.ixnodor.view.fragment;

import java.util.ArrayList;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.UserFeed;

import org.apache.http.Header;

/**
 * JSON Handler that loads a page of users for SearchPagerFragment
 */
class SearchPageHandler extends JsonResponseHandler {

	final SearchPagerFragment fragment;
	final boolean refresh;
	final int generation;

	SearchPageHandler(SearchPagerFragment fragment, boolean refresh) {
		this.fragment = fragment;
		this.refresh = refresh;
		// Example: with refreshCount 2, a load-more gets generation 2. A refresh built after it
		// raises the counter to 3, so the load-more no longer matches.
		this.generation = refresh ? ++fragment.refreshCount : fragment.refreshCount;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
			Object response) {
		this.handleSuccess(statusCode, headers, rawJsonResponse, (ArrayList<UserFeed>) response);
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, Throwable throwable,
			String errorResponse, Object errorResponseObject) {

		this.handleFailure(statusCode, headers, throwable, errorResponse,
				(ArrayList<UserFeed>) errorResponseObject);
	}

	@Override
	protected Object parseResponse(String rawResponse) throws Throwable {
		return this.parseList(rawResponse);
	}

	public void handleFailure(int statusCode, Header[] headers, Throwable throwable,
			String errorResponse, ArrayList<UserFeed> errorResponseObject) {

		if (fragment.getMainActivity() == null) {
			return;
		}

		// yes, we handled it. Do nothing for the time being
	}

	@Override
	public void onFinish() {

		// Refresh and load-more use separate indicators on the layout, so only the one this
		// request stands for is turned off.
		if (this.refresh) {
			this.fragment.refreshLayout.setRefreshing(false);
		} else {
			this.fragment.refreshLayout.setLoading(false);
		}

		super.onFinish();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public void handleSuccess(int status, Header[] headers, String rawJsonResponse,
			ArrayList<UserFeed> posts) {

		if (fragment.getMainActivity() == null) {
			return;
		}

		// A load-more page requested before the latest refresh no longer fits the list.
		if (!this.refresh && this.generation != this.fragment.refreshCount) {
			return;
		}

		if (posts != null && posts.size() != 0) {

			// The list is cleared only once a non-empty refresh page arrives, so a refresh that
			// returns nothing keeps the old items on screen.
			if (this.refresh) {
				this.fragment.items.clear();
			}
			this.fragment.items.addAll(posts);
			this.fragment.adapter.notifyDataSetChanged();

		} else {

			// set fragment page full
			this.fragment.listView.setTag("false");
		}
	}

	protected ArrayList<UserFeed> parseList(String rawJsonResponse) throws Throwable {

		return UserFeed.parseList(rawJsonResponse);
	}
}
