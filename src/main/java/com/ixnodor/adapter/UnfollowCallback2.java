/*
 * When the follow-add request from UnfollowClickListener2 succeeds, it marks the user as followed
 * and rebinds that row's button to the followed state, whose next click cancels the follow.
 */
package com.ixnodor.adapter;

import com.hike.libary.http.HttpResponseHandler;
import com.ixnodor.model.User;

class UnfollowCallback2 extends HttpResponseHandler {

	final UnfollowClickListener2 parentClick;

	final User user;

	UnfollowCallback2(UnfollowClickListener2 parentClick, User user) {
		this.parentClick = parentClick;
		this.user = user;
	}

	@Override
	public void onSuccess(String response) {
		if (parentClick.adapter.activity == null) {
			return;
		}
		user.attention = true;
		parentClick.adapter.bindFollowButton(parentClick.itemView, true,
				parentClick.position);
		super.onSuccess(response);
	}

}
