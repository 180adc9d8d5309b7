/*
 * Opens the comment dialog for one user-center feed card when its comment icon is tapped, handing
 * it a handler that can reach this card's feed, row holder and adapter.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.model.Atlas;
import com.ixnodor.view.fragment.CommentDialogFragment;

class CommentClickListener3 implements View.OnClickListener {
    final Atlas feed;
    final UserCenterAdapter.UserCenterHolder holder;
    final UserCenterAdapter adapter;

    CommentClickListener3(UserCenterAdapter adapter, Atlas atlas, UserCenterAdapter.UserCenterHolder holder) {
        this.adapter = adapter;
        this.feed = atlas;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The activity comes from the adapter, and the handler gets this listener so it can later
        // read the same feed and holder.
        CommentDialogFragment.showCommentDialog(this.adapter.activity, this.feed, null, new CommentsLoadedHandler(this), null);
    }
}
