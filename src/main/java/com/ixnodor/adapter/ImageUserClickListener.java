/*
 * Click handler for mention spans in a feed's description: logs an event and, when a
 * FeedActionListener is set, reports an item click with the section index and its feed.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.util.EventLogger;
import com.ixnodor.util.TextSpanUtils;

class ImageUserClickListener implements TextSpanUtils.OnViewClickListener {

    final HomeFeedAdapter owner;
    final int position;


    ImageUserClickListener(HomeFeedAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onViewClick(View view) {
        EventLogger.logEvent(owner.activity, "图片列表评论用户");
        if (owner.listener != null) {
            owner.listener.onItemClick(position, owner.getFeed(position));
        }
    }
}
