/*
 * Handles a tap on the follow button of a row whose user is already followed. It posts the user's
 * id to the cancel-attention endpoint and hands the reply, with the user and the button, to
 * FollowResponseHandler2. bindFollowButton attaches this listener at the same time as hiding the
 * button.
 */
package com.ixnodor.adapter;

import android.view.View;
import android.widget.ImageView;

import com.hike.libary.http.RequestParams;
import com.ixnodor.model.User;
import com.ixnodor.util.AppConstants;

class FollowClickListener4 implements View.OnClickListener {

    final SuperUserAdapter adapter;
    final int position;
    final ImageView icon;

    FollowClickListener4(SuperUserAdapter superUserAdapter, int index, ImageView follownImg) {
        this.adapter = superUserAdapter;
        this.position = index;
        this.icon = follownImg;
    }

    @Override
    public void onClick(View v) {
        RequestParams params = new RequestParams();
        User user = adapter.getItem(position).user;
        params.put("userId", user.itemId);
        // cancel following this user
        adapter.activity.getHttpClient().post(adapter.activity,
                AppConstants.ApiUrls.attentionCancelUrl(), params, new FollowResponseHandler2(this, user));
    }

}
