/*
 * Hands the bound comment to the adapter's CommentListener when the reply-user span in its text is
 * clicked; without a listener the click does nothing.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.model.Comment;
import com.ixnodor.util.TextSpanUtils;

class NameClickListener implements TextSpanUtils.OnViewClickListener {
final CommentAdapter2 adapter;
final Comment item;

NameClickListener(CommentAdapter2 adapter, Comment item) {
    this.adapter = adapter;
    this.item = item;
}

@Override
public void onViewClick(View view) {
    if (adapter.listener != null)
        adapter.listener.onCommentClick(item);
}

}
