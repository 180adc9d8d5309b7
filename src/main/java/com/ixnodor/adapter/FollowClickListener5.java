/*
 * Sends an attention cancel request for the user of the feed at a fixed position, posting that
 * user's uid as userId. It leaves the button's image and enabled state alone;
 * FollowResponseHandler3 changes them only when the request succeeds.
 */
package com.ixnodor.adapter;

import android.view.View;
import android.widget.ImageView;

import com.hike.libary.http.RequestParams;
import com.ixnodor.model.User;
import com.ixnodor.util.AppConstants;

class FollowClickListener5 implements View.OnClickListener {
    final UserCenterAdapter owner;
    final int position;
    final ImageView imageView;

    FollowClickListener5(UserCenterAdapter userCenterAdapter, int i, ImageView imageView) {
        this.owner = userCenterAdapter;
        this.position = i;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        RequestParams requestParams = new RequestParams();
        // Captured now, so the handler updates this object even if the row is rebound before the
        // reply.
        User finalUser = owner.getFeedAt(position).user;
        requestParams.put("userId", finalUser.uid);
        owner.activity.getHttpHelper().sendRequest(owner.activity, AppConstants.ApiUrls.attentionCancelUrl(), requestParams, new FollowResponseHandler3(this, finalUser));
    }
}
