/*
 * Connects a row's comment list to the adapter. A tap on a user name in a comment loads that user
 * by id through the activity. A tap on a comment hands the row's feed, the comment and the comment
 * adapter to the adapter's action listener, if one is set.
 */
package com.ixnodor.adapter;

import com.ixnodor.model.Atlas;
import com.ixnodor.model.Comment;

class ResultDelegate implements CommentAdapter.CommentActionListener {
    final UserCenterAdapter owner;
    final Atlas item;
    final CommentAdapter callback;

    ResultDelegate(UserCenterAdapter userCenterAdapter, Atlas atlas, CommentAdapter commentAdapter) {
        this.owner = userCenterAdapter;
        this.item = atlas;
        this.callback = commentAdapter;
    }

    @Override
    public void onTextClick(String userId) {
        owner.activity.requestUserById(userId);
    }

    @Override
    public void onItemClick(Comment comment) {
        if (owner.actionListener != null) {
            owner.actionListener.onCommentClick(item, comment, callback);
        }
    }

}
