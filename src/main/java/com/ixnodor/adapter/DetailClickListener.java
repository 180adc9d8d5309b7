/*
 * Handles a tap on a feed item's image. It logs an analytics event and, only when the adapter has
 * a listener set, passes that listener the stored position and the item re-read from the adapter
 * at that position.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.model.Atlas;
import com.ixnodor.util.EventLogger;

class DetailClickListener implements View.OnClickListener {
    final HomeFeedAdapter owner;
    final int position;

    DetailClickListener(HomeFeedAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        EventLogger.onEvent(owner.activity, "图片列表图片详情");
        if (owner.listener != null) {
            Atlas model = owner.getFeed(position);
            owner.listener.onItemClick(position, model);
        }
    }
}
