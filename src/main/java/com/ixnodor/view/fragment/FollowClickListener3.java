/*
 * Posts an unfollow request for the profile's user id to the attention-cancel URL when clicked. It
 * keeps the button's TextView so FollowCancelResponseHandler can update it once the reply arrives.
 * The button is left unchanged until then.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.widget.TextView;

import com.hike.libary.http.RequestParams;
import com.ixnodor.util.AppConstants.ApiUrls;

class FollowClickListener3 implements View.OnClickListener {
	final UserCenterFragment owner;

	final TextView textView;
	
	FollowClickListener3(UserCenterFragment c, TextView l) {
		owner = c;
		textView = l;
	}

	@Override
	public void onClick(View v) {
		RequestParams params = new RequestParams();
		params.put("userId", owner.user.itemId);

		owner.getMainActivity().getHttpClient()
				.post(owner.getMainActivity(), ApiUrls.attentionCancelUrl(),
						params, new FollowCancelResponseHandler(this));

	}
}
