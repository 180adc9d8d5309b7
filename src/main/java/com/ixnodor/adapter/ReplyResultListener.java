/*
 * Callback given to the comment dialog when replying to a comment message. onReplied receives the
 * comment list the dialog returns.
 */
package com.ixnodor.adapter;

import java.util.ArrayList;

import com.ixnodor.model.Comment;
import com.ixnodor.view.fragment.CommentDialogFragment;

class ReplyResultListener implements CommentDialogFragment.ReplyListener {
    final ReplyClickListener owner;

    ReplyResultListener(ReplyClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onReplied(ArrayList<Comment> comments) {

    }
}
