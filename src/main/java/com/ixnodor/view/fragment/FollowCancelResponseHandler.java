/*
 * Handles the reply to the unfollow request posted by FollowClickListener3. On success it clears
 * the user's followed flag and passes false to updateFollowButton. On failure it passes true,
 * which puts the button back in its followed state.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.http.HttpResponseHandler;

class FollowCancelResponseHandler extends HttpResponseHandler {
	final FollowClickListener3 clickListener;

	FollowCancelResponseHandler(FollowClickListener3 c) {
		clickListener = c;
	}

	@Override
	public void onSuccess(String response) {
		if(clickListener.owner.getMainActivity() == null)
			return;
		clickListener.owner.user.attention = false;
		clickListener.owner.updateFollowButton(clickListener.textView, false);
		super.onSuccess(response);
	}

	@Override
	public void onFailure(int statusCode, Throwable error) {
		// Skips all work once the fragment no longer has an activity.
		if(clickListener.owner.getMainActivity() == null)
			return;
		clickListener.owner.updateFollowButton(clickListener.textView, true);
		super.onFailure(statusCode, error);
	}

}
