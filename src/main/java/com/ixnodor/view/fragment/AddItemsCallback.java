/*
 * Takes replies from a comment dialog and adds them to the front of a photo item's comment list,
 * then tells the comment adapter to redraw.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.adapter.CommentAdapter;
import com.ixnodor.model.Atlas;
import com.ixnodor.model.Comment;

import java.util.ArrayList;

class AddItemsCallback implements CommentDialogFragment.ReplyListener {
    final PhotoItemListener outer;
    final Atlas item;
    final CommentAdapter adapter;

    AddItemsCallback(PhotoItemListener outer, Atlas item, CommentAdapter adapter) {
        this.outer = outer;
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public void onReplied(ArrayList<Comment> items) {
        // Inserting at index 0 puts the new comments ahead of the existing ones.
        this.item.comments.addAll(0, items);
        this.adapter.notifyDataSetChanged();
    }
}
