/*
 * Handles a tap on a feed item's comment area. It logs an analytics event, then, only if the
 * adapter has a listener set, passes that listener the stored position and the item re-read from
 * the adapter, just as DetailClickListener does.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.model.Atlas;
import com.ixnodor.util.EventLogger;

class CommentClickListener2 implements View.OnClickListener {
    final HomeFeedAdapter owner;
    final int position;

    CommentClickListener2(HomeFeedAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        EventLogger.onEvent(owner.activity, "图片列表评论");
        if (owner.listener != null) {
            Atlas model = owner.getFeed(position);
            owner.listener.onItemClick(position, model);
        }
    }
}
