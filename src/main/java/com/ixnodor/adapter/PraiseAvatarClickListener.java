/*
 * Handles a tap on any message row's avatar, since getView binds it on every row type. It logs a
 * click event and opens the sender's profile through MessageAdapter.openProfile.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.model.Message2;
import com.ixnodor.util.EventLogger;

class PraiseAvatarClickListener implements View.OnClickListener {
    final MessageAdapter owner;
    final Message2 message;

    PraiseAvatarClickListener(MessageAdapter owner, Message2 message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        EventLogger.onEvent(owner.activity, "消息_动态_头像");
        owner.openProfile(message);
    }
}
