/*
 * Receives one page of liked users for LikedUsersFragment. parseResponse turns the body into a
 * User list through User.parseUserList, and the Object-typed callbacks cast their result and
 * forward it to the typed overloads. Success appends the page to the fragment's users and
 * refreshes the adapter, while a null or empty page sets the list view's tag to "false" instead.
 * Failure steps the page counter back, and onFinish stops both indicators.
 */
package com.ixnodor.view.fragment;

import java.util.ArrayList;

import org.apache.http.Header;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.User;

class UsersResponseHandler extends JsonResponseHandler {
	final LikedUsersFragment fragment;
	UsersResponseHandler(LikedUsersFragment f) {
		fragment = f;
	}
	
	public void onSuccess(int statusCode, Header[] headers, String content,
			ArrayList<User> result) {
		// Skips all work once the fragment has no activity, for example after it has been
		// detached.
		if(fragment.getMainActivity() == null)
			return;
		if (result == null || result.size() == 0) {
			// On an empty page, users and the adapter stay unchanged, and only this tag records
			// it.
			fragment.listView.setTag("false");
			return;
		}
		fragment.users.addAll(result);
		fragment.adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String content,
			Object result) {
		onSuccess(statusCode, headers, content, (ArrayList<User>)result);
	}

	public void onFailure(int statusCode, Header[] headers, Throwable error, String content,
			ArrayList<User> result) {
		if(fragment.getMainActivity() == null)
			return;
		// page was advanced when the URL was built, so stepping back makes the next load retry
		// the same page.
		fragment.page--;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error,
			String content, Object result) {
		onFailure(statusCode, headers, error, content, (ArrayList<User>)result);

	}

	protected ArrayList<User> parseUsers(String json) throws Throwable {
		return User.parseUserList(json);
	}

	@Override
	protected Object parseResponse(String content) throws Throwable {
		return parseUsers(content);
	}

	@Override
	public void onFinish() {
		// Unlike the success and failure paths, this has no activity check, so it runs after every
		// request.
		fragment.refreshLayout.setLoading(false);
		fragment.refreshLayout.setRefreshing(false);
		super.onFinish();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
