/*
 * When the avatar is clicked, passes the bound FriendNews item's user to the owning
 * DynamicAdapter's openDetail, without logging an event.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.model.FriendNews;

class MessageAvatarClickListener implements View.OnClickListener {
    final DynamicAdapter owner;
    final FriendNews message;

    MessageAvatarClickListener(DynamicAdapter owner, FriendNews message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        owner.openDetail(message.user);
    }
}
