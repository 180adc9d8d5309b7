/*
 * Receives the user-info response requested by SearchPicAdapter.loadPicsById. The library calls
 * parse, which turns the raw body into a User through User.parseLogin. onSuccess casts that result
 * and passes it to handleSuccess, which opens the user center with the user serialized under
 * bundle_key.
 */
package com.ixnodor.adapter;

import android.os.Bundle;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.User;
import com.ixnodor.view.fragment.UserCenterFragment;

import org.apache.http.Header;

class SearchPicCallback extends JsonResponseHandler {
	final SearchPicAdapter adapter;

	SearchPicCallback(SearchPicAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSuccess(int status, Header[] headers, String responseString,
			Object result) {
		// The cast relies on parse returning a User; any other object type would throw
		// ClassCastException.
		handleSuccess(status, headers, responseString, (User) result);
	}

	@Override
	public void onFailure(int status, Header[] headers, Throwable error,
			String responseString, Object result) {
		handleFailure(status, headers, error, responseString, (User) result);
	}

	@Override
	protected Object parse(String raw) throws Throwable {
		return parseResponse(raw);
	}

	@SuppressWarnings("unused")
	public void handleFailure(int arg0, Header[] arg1, Throwable arg2,
			String arg3, User arg) {

		if (adapter.activity == null) {
		}

	}

	public void handleSuccess(int status, Header[] headers,
			String responseString, User user) {
		// A null parse result or a missing activity ends the call here without opening any page.
		if (adapter.activity == null || user == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("bundle_key", user);

		UserCenterFragment.show(adapter.activity, bundle);

	}

	protected User parseResponse(String raw) throws Throwable {
		return User.parseLogin(raw);
	}
}
