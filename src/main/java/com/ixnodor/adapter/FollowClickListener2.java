/*
 * Handles a tap on a followed user's icon. It posts the user's id to the unfollow endpoint, and
 * FollowResponseHandler then clears the follow flag and redraws the icon. Unlike the follow path,
 * it logs no event and leaves the icon unchanged and enabled until the reply arrives.
 */
package com.ixnodor.adapter;

import android.view.View;
import android.widget.ImageView;

import com.hike.libary.http.RequestParams;
import com.ixnodor.model.User;
import com.ixnodor.util.AppConstants;

class FollowClickListener2 implements View.OnClickListener {
    final MessageAdapter owner;
    final User user;
    final ImageView view;
    final int position;

    FollowClickListener2(MessageAdapter owner, User user, ImageView view, int position) {
        this.owner = owner;
        this.user = user;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(View view1) {
        RequestParams params = new RequestParams();
        params.put("userId", user.itemId);
        owner.activity.getHttpClient().post(owner.activity, AppConstants.ApiUrls.attentionCancelUrl(), params, new FollowResponseHandler(this));
    }
}
