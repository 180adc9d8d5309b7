/*
 * Sends an unfollow request for the author of the feed at the stored section. That feed's User
 * goes to UnfollowCallback so the flag change lands on the same object. Unlike the follow path,
 * the button is neither disabled nor given a pressed icon first.
 */
package com.ixnodor.adapter;

import android.view.View;
import android.widget.ImageView;

import com.hike.libary.http.RequestParams;
import com.ixnodor.model.User;
import com.ixnodor.util.ApiUrls;

class UnfollowClickListener implements View.OnClickListener {

    final HomeFeedAdapter adapter;
    final int position;
    final ImageView view;


    UnfollowClickListener(HomeFeedAdapter adapter, int position, ImageView view) {
        this.adapter = adapter;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        RequestParams attentionCancel = new RequestParams();
        User userinfo = adapter.getFeed(position).user;
        attentionCancel.put("userId", userinfo.itemId);
        adapter.activity.getApiClient().sendRequest(adapter.activity, ApiUrls.attentionCancelUrl(), attentionCancel, new UnfollowCallback(this, userinfo));

    }


}
