/*
 * Handles a tap on a like row's cover thumbnail. It logs the same picture event as the comment
 * path, then asks MessageAdapter.openPost to fetch the liked photo set by its relatedId.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.model.LikeMessage;
import com.ixnodor.util.EventLogger;

class PraisePictureClickListener implements View.OnClickListener {
    final MessageAdapter owner;
    final LikeMessage likeMessage;

    PraisePictureClickListener(MessageAdapter owner, LikeMessage likeMessage) {
        this.owner = owner;
        this.likeMessage = likeMessage;
    }

    @Override
    public void onClick(View view) {
        EventLogger.onEvent(owner.activity, "消息_动态_图片");
        owner.openPost(likeMessage.relatedId);
    }
}
