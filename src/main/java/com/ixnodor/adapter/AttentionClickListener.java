/*
 * Handles a tap on a not-yet-followed user's icon in the message list. It logs an event, shows the
 * followed image at once, disables the icon, and then posts the user's id to the follow endpoint.
 * AttentionResponseHandler settles the final state and enables the icon again.
 */
package com.ixnodor.adapter;

import android.view.View;
import android.widget.ImageView;

import com.hike.libary.http.RequestParams;
import com.ixnodor.R;
import com.ixnodor.model.User;
import com.ixnodor.util.AppConstants;
import com.ixnodor.util.EventLogger;

class AttentionClickListener implements View.OnClickListener {
    final MessageAdapter owner;
    final ImageView view;
    final User user;
    final int position;

    AttentionClickListener(MessageAdapter owner, ImageView view, User user, int position) {
        this.owner = owner;
        this.view = view;
        this.user = user;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        EventLogger.onEvent(owner.activity, "消息_动态_关注");
        view.setImageResource(R.drawable.tplus_attention_click);
        // The icon stays disabled until the response handler enables it, which blocks repeated
        // follow requests.
        view.setEnabled(false);
        RequestParams params = new RequestParams();
        params.put("userId", user.itemId);
        owner.activity.getHttpClient().post(owner.activity, AppConstants.ApiUrls.attentionAddUrl(), params, new AttentionResponseHandler(this));
    }
}
