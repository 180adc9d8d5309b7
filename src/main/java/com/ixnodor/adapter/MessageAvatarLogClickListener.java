/*
 * When the avatar is clicked, logs an event through EventLogger with the owner's activity, then
 * passes the bound FriendNews item's user to the owning DynamicAdapter's openDetail.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.model.FriendNews;
import com.ixnodor.util.EventLogger;

class MessageAvatarLogClickListener implements View.OnClickListener {
    final DynamicAdapter owner;
    final FriendNews message;

    MessageAvatarLogClickListener(DynamicAdapter owner, FriendNews message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        EventLogger.log(owner.activity, "消息_朋友_头像");
        owner.openDetail(message.user);
    }
}
