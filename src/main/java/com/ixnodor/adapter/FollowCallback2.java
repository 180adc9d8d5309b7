/*
 * Handles a successful response to the follow-cancel request sent by FollowClickListener3: it
 * clears the user's attention flag, rebinds the row's button to the not-followed state and
 * refreshes the whole list.
 */
package com.ixnodor.adapter;

import com.hike.libary.http.HttpResponseHandler;
import com.ixnodor.model.User;

class FollowCallback2 extends HttpResponseHandler {

	final FollowClickListener3 parentClick;

	final User user;

	FollowCallback2(FollowClickListener3 parentClick, User user) {
		this.parentClick = parentClick;
		this.user = user;
	}

	@Override
	public void onSuccess(String response) {
		// When the adapter's activity is gone, it returns early and leaves the flag and the button
		// unchanged.
		if (parentClick.adapter.activity == null) {
			return;
		}
		user.attention = false;
		parentClick.adapter.bindFollowButton(parentClick.itemView, false,
				parentClick.position);
		parentClick.adapter.notifyDataSetChanged();
		super.onSuccess(response);
	}

}
