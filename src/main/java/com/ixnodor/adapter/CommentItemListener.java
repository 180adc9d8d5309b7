/*
 * Handles actions in a comment list that was rebuilt after a reply was posted. It reaches the feed
 * adapter and the commented item through its CommentsLoadedCallback, whose sender holds both. A
 * text tap opens that text as a link, and a comment tap goes to the adapter's listener together
 * with this comment adapter.
 */
package com.ixnodor.adapter;

import com.ixnodor.model.Comment;
import com.ixnodor.util.EventLogger;

class CommentItemListener implements CommentAdapter.CommentActionListener {
    final CommentsLoadedCallback parent;
    final CommentAdapter adapter;

    CommentItemListener(CommentsLoadedCallback parent, CommentAdapter adapter) {
        this.parent = parent;
        this.adapter = adapter;
    }

    @Override
    public void onTextClick(String text) {
        parent.sender.owner.activity.openLink(text);
    }

    @Override
    public void onItemClick(Comment comment) {
        EventLogger.onEvent(parent.sender.owner.activity, "图片列表评论");
        if (parent.sender.owner.listener != null) {
            parent.sender.owner.listener.onCommentClick(parent.sender.model, comment, adapter);
        }
    }
}
