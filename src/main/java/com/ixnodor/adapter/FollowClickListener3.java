/*
 * Click handler for a follow button in its followed state: it posts the row user's itemId to the
 * attention-cancel endpoint and passes the result to FollowCallback2, which flips the row back.
 */
package com.ixnodor.adapter;

import android.view.View;
import android.widget.ImageView;

import com.hike.libary.http.RequestParams;
import com.ixnodor.model.User;
import com.ixnodor.model.UserFeed;
import com.ixnodor.util.AppConstants;

class FollowClickListener3 implements View.OnClickListener {

	final RecommendAdapter adapter;

	final ImageView itemView;

	final int position;

	FollowClickListener3(RecommendAdapter adapter, int position, ImageView view) {
		this.adapter = adapter;
		this.position = position;
		this.itemView = view;
	}

	@Override
	public void onClick(View v) {
		RequestParams params = new RequestParams();
		// The user is read from the adapter at click time, at the position captured when
		// bindFollowButton created this listener.
		User user = adapter.getItem(position).user;

		params.put("userId", user.itemId);
		adapter.activity.getHttpClient().post(adapter.activity,
				AppConstants.ApiUrls.attentionCancelUrl(), params,
				new FollowCallback2(this, user));
	}

}
