/*
 * Follows the profile's user when clicked. It shows the followed label and disables the button at
 * once, then posts the user id to the attention-add URL. FollowAddResponseHandler later confirms
 * or reverts the button.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.widget.TextView;

import com.hike.libary.http.RequestParams;
import com.ixnodor.util.AppConstants.ApiUrls;

class FollowTextClickListener implements View.OnClickListener {
	final UserCenterFragment owner;
	final TextView textView;

	FollowTextClickListener(UserCenterFragment c, TextView t) {
		owner = c;
		textView = t;
	}

	@Override
	public void onClick(View v) {
		textView.setText("已关注");
		// Disabling the button keeps further clicks from sending a second request while this one
		// is pending.
		textView.setEnabled(false);
		RequestParams params = new RequestParams();
		params.put("userId", owner.user.itemId);

		owner.getMainActivity()
				.getHttpClient()
				.post(owner.getMainActivity(), ApiUrls.attentionAddUrl(),
						params, new FollowAddResponseHandler(this));

	}
}
