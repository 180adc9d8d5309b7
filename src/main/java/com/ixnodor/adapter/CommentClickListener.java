/*
 * Binds one Comment to a row and, when TextSpanUtils reports the view was clicked, passes that
 * comment to the owning CommentAdapter's action listener.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.model.Comment;
import com.ixnodor.util.TextSpanUtils;

class CommentClickListener implements TextSpanUtils.OnViewClickListener {

    final CommentAdapter owner;
    final Comment comment;

    CommentClickListener(CommentAdapter owner, Comment comment) {
        this.owner = owner;
        this.comment = comment;
    }

    @Override
    public void onViewClick(View v) {
        owner.listener.onItemClick(comment);
    }
}
