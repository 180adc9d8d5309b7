/*
 * Receives the comments the user just posted from the comment dialog and shows them in the feed
 * row that opened the dialog.
 */
package com.ixnodor.adapter;

import java.util.ArrayList;

import com.ixnodor.model.Comment;
import com.ixnodor.view.fragment.CommentDialogFragment;

class CommentsLoadedCallback implements CommentDialogFragment.ReplyListener {
    final CommentSendClickListener sender;

    CommentsLoadedCallback(CommentSendClickListener sender) {
        this.sender = sender;
    }

    @Override
    public void onReplied(ArrayList<Comment> comments) {
        // The new comments go to the front of the item's list, so they show first; an empty list
        // leaves the list as it was, but the adapter is still rebuilt.
        sender.model.comments.addAll(0, comments);
        // A fresh adapter over the same list replaces the row's old one, and its listener reaches
        // back through this callback to the owning feed adapter.
        CommentAdapter commentAdapter = new CommentAdapter(sender.owner.activity, sender.model.comments);
        commentAdapter.setActionListener(new CommentItemListener(this, commentAdapter));
        sender.holder.commentList.setAdapter(commentAdapter);
        commentAdapter.notifyDataSetChanged();
    }
}
