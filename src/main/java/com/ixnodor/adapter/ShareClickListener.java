/*
 * Opens the share popup for one feed item and uses the cover as it is currently drawn as the share
 * picture. Drawing cache is enabled at high quality just before the bitmap is read, and the
 * launcher icon is decoded instead when no cache is available. The share data comes from
 * ShareContent.fromFeed, and the popup is anchored to the row's share button.
 */
package com.ixnodor.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.hike.libary.util.BitmapUtil;
import com.ixnodor.R;
import com.ixnodor.model.Atlas;
import com.ixnodor.model.Image;
import com.ixnodor.model.ShareContent;
import com.ixnodor.util.EventLogger;
import com.ixnodor.view.ui.SharePopup;

class ShareClickListener implements View.OnClickListener {
    final HomeFeedAdapter owner;
    final HomeFeedAdapter.ItemViewHolder holder;
    final Atlas model;
    ShareClickListener(HomeFeedAdapter owner, HomeFeedAdapter.ItemViewHolder holder, Atlas model) {
        this.owner = owner;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(final View v) {
        EventLogger.onEvent(owner.activity, "图片列表_分享");
        holder.imageView.setDrawingCacheEnabled(true);
        holder.imageView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap bitmap = holder.imageView.getDrawingCache();
        // The item must have at least one cover entry; an empty list throws
        // IndexOutOfBoundsException here.
        Image link = model.coverKeys.get(0);
        String url = link.url;
        if (bitmap == null) {
            bitmap = BitmapUtil.decodeResource(owner.activity, R.drawable.ic_launcher);
        }
        ShareContent shareContent = ShareContent.fromFeed(model);
        new SharePopup().showSharePopup(owner.activity, shareContent, bitmap, holder.shareButton);
    }
}
