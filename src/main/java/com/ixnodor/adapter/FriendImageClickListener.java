/*
 * On a click, logs an image event through EventLogger with the owner's activity, then passes the
 * bound NewsImage's relatedId to the owning DynamicAdapter's openWebPage.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.model.FriendNews;
import com.ixnodor.util.EventLogger;

class FriendImageClickListener implements View.OnClickListener {
    final DynamicAdapter owner;
    final FriendNews.NewsImage image;

    FriendImageClickListener(DynamicAdapter owner, FriendNews.NewsImage image) {
        this.owner = owner;
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        EventLogger.log(owner.activity, "消息_朋友_图片");
        owner.openWebPage(image.relatedId);
    }
}
