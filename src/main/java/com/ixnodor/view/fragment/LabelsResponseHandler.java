/*
 * Handles the JSON response for a page of tags in ActivityListFragment. The raw body is logged and
 * parsed into Tag objects, and the results are appended to the owner's list. The list view's tag
 * records whether more pages exist, and onFinish always resets the refresh layout's indicators. A
 * failure rolls back the page counter.
 */
package com.ixnodor.view.fragment;

import android.util.Log;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.Tag;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

import java.util.ArrayList;

import org.apache.http.Header;

class LabelsResponseHandler extends JsonResponseHandler<ArrayList<Tag>> {

	final ActivityListFragment owner;

	LabelsResponseHandler(ActivityListFragment owner) {
		this.owner = owner;
	}

	@Override
	protected ArrayList<Tag> parseResponse(String response) throws Throwable {
		return parseLabels(response);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFinish() {
		owner.refreshLayout.setLoading(false);
		owner.refreshLayout.setRefreshing(false);
		super.onFinish();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String rawJsonResponse, ArrayList<Tag> response) {
		onSuccessResult(statusCode, headers, rawJsonResponse, response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, String rawJsonData, ArrayList<Tag> errorResponse) {
		onFailureResult(statusCode, headers, throwable, rawJsonData,
				errorResponse);
	}

	/**
	 * A fragment whose activity is gone no longer shows anything, so results arriving after detach
	 * are dropped.
	 */
	public void onSuccessResult(int statusCode, Header[] headers,
			String rawJsonResponse, ArrayList<Tag> response) {
		if (owner.getMainActivity() == null) {

			return;

		}
		// Results are only appended, never cleared here, so a refresh must empty the owner's list
		// before the request starts.
		if (response != null && response.size() > 0) {
			owner.items.addAll(response);
			owner.adapter.notifyDataSetChanged();
			owner.listView.setTag("true");
		} else {
            // An empty or null page marks the list as exhausted and turns off load-more, so the
            // swipe layout stops asking for further pages.
            owner.listView.setTag("false");
            owner.refreshLayout.setMode(SwipeRefreshLayout.LoadMode.DISABLED);
			
		}
	}

	public void onFailureResult(int statusCode, Header[] headers,
			Throwable throwable, String rawJsonData,
			ArrayList<Tag> errorResponse) {

		// With no main activity on the owner, the failure is dropped and nothing changes.
		if (owner.getMainActivity() == null) {
			return;
		}
		// page was advanced when the URL was built, so stepping back makes the next load retry
		// the same page.
		owner.pageIndex--;
	}

	/**
	 * The raw JSON is written to the log under the tag "labels" before parsing; a parse failure is
	 * thrown back to the handler base class.
	 */
	protected ArrayList<Tag> parseLabels(String response) throws Throwable {
		Log.i("labels", response);
		return Tag.parseResponseList(response);
	}
}
