/*
 * Opens the comment dialog for one feed item when its comment button is tapped. The adapter, item
 * and row holder are kept here so that the CommentsLoadedCallback handed to the dialog can later
 * rebuild that row's comment list with the new replies.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.model.Atlas;
import com.ixnodor.util.EventLogger;
import com.ixnodor.view.fragment.CommentDialogFragment;

class CommentSendClickListener implements View.OnClickListener {
    final HomeFeedAdapter owner;
    final Atlas model;
    final HomeFeedAdapter.ItemViewHolder holder;

    CommentSendClickListener(HomeFeedAdapter owner, Atlas model, HomeFeedAdapter.ItemViewHolder holder) {
        this.owner = owner;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        EventLogger.onEvent(owner.activity, "图片列表评论");
        CommentDialogFragment.showCommentDialog(owner.activity, model, null, new CommentsLoadedCallback(this), null);
    }
}
