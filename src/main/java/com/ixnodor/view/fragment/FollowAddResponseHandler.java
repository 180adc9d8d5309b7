/*
 * Handles the reply to the follow request posted by FollowTextClickListener. On success it marks
 * the profile's user as followed and passes true to updateFollowButton. On failure it passes
 * false, which undoes the label set at click time.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.http.HttpResponseHandler;

class FollowAddResponseHandler extends HttpResponseHandler {
	final FollowTextClickListener clickListener;
	FollowAddResponseHandler(FollowTextClickListener c) {
		clickListener = c;
	}

	@Override
	public void onSuccess(String response) {
		// Skips all work once the fragment no longer has an activity.
		if(clickListener.owner.getMainActivity() == null)
			return;
		clickListener.owner.user.attention = true;
		clickListener.owner.updateFollowButton(clickListener.textView, true);
		super.onSuccess(response);
	}

	@Override
	public void onFailure(int statusCode, Throwable error) {
		if(clickListener.owner.getMainActivity() == null)
			return;
		clickListener.owner.updateFollowButton(clickListener.textView, false);
		super.onFailure(statusCode, error);
	}

}
