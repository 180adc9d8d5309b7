/*
 * Hands the bound comment to the adapter's CommentListener when the comment's content span is
 * clicked.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.model.Comment;
import com.ixnodor.util.TextSpanUtils;

class ContentClickListener implements TextSpanUtils.OnViewClickListener {
final CommentAdapter2 adapter;
final Comment item;

ContentClickListener(CommentAdapter2 adapter, Comment item) {
    this.adapter = adapter;
    this.item = item;
}

@Override
public void onViewClick(View view) {
    // The listener is read at click time, so one set after binding still gets the click.
    if (adapter.listener != null)
        adapter.listener.onCommentClick(item);
}
}
