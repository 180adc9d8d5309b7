/*
 * Forwards a tap on a whole comment row to the adapter's CommentListener with that row's comment,
 * and does nothing while no listener is set.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.model.Comment;

class ItemClickListener2 implements View.OnClickListener {
final CommentAdapter2 adapter;
final Comment item;

ItemClickListener2(CommentAdapter2 adapter, Comment item) {
    this.adapter = adapter;
    this.item = item;
}

@Override
public void onClick(View v) {
    if (adapter.listener != null)
        adapter.listener.onCommentClick(item);
}
}
