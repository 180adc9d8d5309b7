/*
 * Handles actions in a feed item's comment list when the adapter and item are held directly,
 * without the callback chain that CommentItemListener walks. A text tap opens that text as a link
 * through the activity. A comment tap logs an event and, if a listener is set, passes the item,
 * the comment and the adapter to it.
 */
package com.ixnodor.adapter;

import com.ixnodor.model.Atlas;
import com.ixnodor.model.Comment;
import com.ixnodor.util.EventLogger;

class CommentSubmitListener implements CommentAdapter.CommentActionListener {
    final HomeFeedAdapter owner;
    final Atlas model;
    final CommentAdapter adapter;
    CommentSubmitListener(HomeFeedAdapter owner, Atlas model, CommentAdapter adapter) {
        this.owner = owner;
        this.model = model;
        this.adapter = adapter;
    }

    @Override
    public void onTextClick(String name) {
        owner.activity.openLink(name);
    }

    @Override
    public void onItemClick(final Comment comment) {
        EventLogger.onEvent(owner.activity, "图片列表评论");
        if (owner.listener != null) {
            owner.listener.onCommentClick(model, comment, adapter);
        }
    }
}
