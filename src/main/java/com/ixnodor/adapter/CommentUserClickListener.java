/*
 * Click handler that passes a news item's user to DynamicAdapter.openDetail; getView attaches a
 * fresh one to each comment row's user name.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.model.FriendNews;

class CommentUserClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    final FriendNews item;

    CommentUserClickListener(DynamicAdapter dynamicAdapter, FriendNews item) {
        adapter = dynamicAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.openDetail(item.user);
    }
}
