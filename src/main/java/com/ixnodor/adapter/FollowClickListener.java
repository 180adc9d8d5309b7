/*
 * Starts a follow request for the author of one feed. The button shows the pressed icon and is
 * disabled until FollowCallback re-enables it, which blocks repeat taps while the request is in
 * flight.
 */
package com.ixnodor.adapter;

import android.view.View;
import android.widget.ImageView;

import com.hike.libary.http.RequestParams;
import com.ixnodor.R;
import com.ixnodor.model.User;
import com.ixnodor.util.EventLogger;
import com.ixnodor.util.ApiUrls;

class FollowClickListener implements View.OnClickListener {

    final HomeFeedAdapter adapter;
    final ImageView view;
    final int position;


    FollowClickListener(HomeFeedAdapter adapter, ImageView view,
                        int position) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        EventLogger.logEvent(adapter.activity, "图片列表关注");
        view.setImageResource(R.drawable.tplus_attention_click);
        view.setEnabled(false);
        RequestParams attentionAdd = new RequestParams();
        // This User object is handed to the callback, which writes the attention flag onto this
        // same feed entry.
        User userInfo = adapter.getFeed(position).user;
        attentionAdd.put("userId", userInfo.itemId);
        adapter.activity.getApiClient().sendRequest(adapter.activity, ApiUrls.attentionAddUrl(), attentionAdd, new FollowCallback(this, userInfo));
    }
}
