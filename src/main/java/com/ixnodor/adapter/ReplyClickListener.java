package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.model.Atlas;
import com.ixnodor.model.Comment;
import com.ixnodor.model.CommentMessage;
import com.ixnodor.model.Message2;
import com.ixnodor.util.EventLogger;
import com.ixnodor.view.fragment.CommentDialogFragment;

/**
 * Opens the comment dialog as a reply to the message's sender.
 */
class ReplyClickListener implements View.OnClickListener {
    final MessageAdapter owner;
    final CommentMessage commentMessage;
    final Message2 message;

    ReplyClickListener(MessageAdapter owner, CommentMessage commentMessage, Message2 msg) {
        this.owner = owner;
        this.commentMessage = commentMessage;
        this.message = msg;
    }

    @Override
    public void onClick(View view) {
        EventLogger.onEvent(owner.activity, "消息_动态_回复");
        // Only itemId is filled on the atlas, the photo set's id (relatedId); the Comment carries
        // the sender's nickname and id as the reply target.
        Atlas atlas = new Atlas();
        atlas.itemId = commentMessage.relatedId;
        Comment comment = new Comment();
        comment.nickname = message.user.nickname;
        comment.userId = message.user.itemId;
        CommentDialogFragment.showCommentDialog(owner.activity, atlas, comment, new ReplyResultListener(this), null);
    }
}
