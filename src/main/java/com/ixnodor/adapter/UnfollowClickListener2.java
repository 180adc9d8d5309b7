/*
 * Click handler for a follow button in its not-followed state: it posts the row user's itemId to
 * the attention-add endpoint, and UnfollowCallback2 applies the new state when the request
 * succeeds.
 */
package com.ixnodor.adapter;

import android.view.View;
import android.widget.ImageView;

import com.hike.libary.http.RequestParams;
import com.ixnodor.model.User;
import com.ixnodor.model.UserFeed;
import com.ixnodor.util.AppConstants;

class UnfollowClickListener2 implements View.OnClickListener {

	final RecommendAdapter adapter;

	final int position;

	final ImageView itemView;

	UnfollowClickListener2(RecommendAdapter adapter, int position, ImageView view) {
		this.adapter = adapter;
		this.position = position;
		this.itemView = view;
	}

	@Override
	public void onClick(View v) {
		RequestParams params = new RequestParams();
		// The position was fixed when bindFollowButton made this listener, and the user at that
		// index is looked up only now, when the button is tapped.
		User user = adapter.getItem(position).user;
		params.put("userId", user.itemId);
		adapter.activity.getHttpClient().post(adapter.activity,
				AppConstants.ApiUrls.attentionAddUrl(), params,
				new UnfollowCallback2(this, user));
	}

}
