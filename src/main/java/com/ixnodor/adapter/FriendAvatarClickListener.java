/*
 * When the avatar is clicked, passes the user of one FriendNews item to the owning
 * DynamicAdapter's openDetail, without logging an event.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.model.FriendNews;

class FriendAvatarClickListener implements View.OnClickListener {
    final DynamicAdapter owner;
    final FriendNews message;

    FriendAvatarClickListener(DynamicAdapter owner, FriendNews message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        owner.openDetail(message.user);
    }
}
