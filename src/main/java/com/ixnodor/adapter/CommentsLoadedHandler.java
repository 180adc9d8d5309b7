/*
 * Receives comments posted from the comment dialog, puts them at the head of the feed's own
 * comment list and rebinds that card's comment list view.
 */
package com.ixnodor.adapter;

import java.util.ArrayList;

import com.ixnodor.model.Comment;
import com.ixnodor.view.fragment.CommentDialogFragment;

class CommentsLoadedHandler implements CommentDialogFragment.ReplyListener {
    final CommentClickListener3 parent;

    CommentsLoadedHandler(CommentClickListener3 parent) {
        this.parent = parent;
    }

    @Override
    public void onReplied(ArrayList<Comment> comments) {
        // Inserting at index 0 puts the new comments before the existing ones in the feed's own
        // list, so later rebinds of the row show them too.
        this.parent.feed.comments.addAll(0, comments);
        // A fresh adapter is built over the same list rather than notifying an old one.
        CommentAdapter adaper = new CommentAdapter(this.parent.adapter.activity, this.parent.feed.comments);
        adaper.setActionListener(new ResultForwarder(this, adaper));
        this.parent.holder.commentListView.setAdapter(adaper);
        adaper.notifyDataSetChanged();
    }
}
