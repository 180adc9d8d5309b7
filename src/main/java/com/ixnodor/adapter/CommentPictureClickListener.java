/*
 * Handles a tap on a comment or mention row's thumbnail. It logs a picture event and then passes
 * the message's relatedId to MessageAdapter.openPost, which fetches that photo set and shows it.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.model.CommentMessage;
import com.ixnodor.util.EventLogger;

class CommentPictureClickListener implements View.OnClickListener {
    final MessageAdapter owner;
    final CommentMessage commentMessage;

    CommentPictureClickListener(MessageAdapter owner, CommentMessage commentMessage) {
        this.owner = owner;
        this.commentMessage = commentMessage;
    }

    @Override
    public void onClick(View view) {
        EventLogger.onEvent(owner.activity, "消息_动态_图片");
        owner.openPost(commentMessage.relatedId);
    }
}
