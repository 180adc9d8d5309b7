package com.ixnodor.adapter;

import com.ixnodor.model.Comment;

/**
 * Forwards comment actions from a nested comment list to the adapter that owns the enclosing row.
 */
class ResultForwarder implements CommentAdapter.CommentActionListener {
    final CommentsLoadedHandler owner;
    final CommentAdapter callback;

    ResultForwarder(CommentsLoadedHandler commentsLoadedHandler, CommentAdapter commentAdapter) {
        this.owner = commentsLoadedHandler;
        this.callback = commentAdapter;
    }

    @Override
    public void onTextClick(String userId) {
        owner.parent.adapter.activity.requestUserById(userId);
    }

    @Override
    public void onItemClick(Comment comment) {
        if (owner.parent.adapter.actionListener != null) {
            // Passes the enclosing row's feed and the comment adapter, so the listener can act on
            // this exact list.
            owner.parent.adapter.actionListener.onCommentClick(owner.parent.feed, comment, callback);
        }
    }

}
