/*
 * Opens the share popup for a feed. It uses a drawing-cache bitmap of the row's image as the
 * picture and falls back to the app icon when no cache is available. The share content is built
 * from the feed, and the popup is anchored to the row's share view.
 */
package com.ixnodor.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.hike.libary.util.BitmapUtils;
import com.ixnodor.R;
import com.ixnodor.model.Atlas;
import com.ixnodor.model.ShareContent;
import com.ixnodor.view.ui.SharePopup;

class ShareClickListener2 implements View.OnClickListener {
    final UserCenterAdapter owner;
    final UserCenterAdapter.UserCenterHolder holder;
    final Atlas item;

    ShareClickListener2(UserCenterAdapter userCenterAdapter, UserCenterAdapter.UserCenterHolder userCenterHolder, Atlas atlas) {
        this.owner = userCenterAdapter;
        this.holder = userCenterHolder;
        this.item = atlas;
    }

    @Override
    public void onClick(View view) {
        // The cache is enabled before getDrawingCache so a bitmap of the image view's current
        // content can be produced; it stays enabled on this view afterwards.
        holder.imageView.setDrawingCacheEnabled(true);
        holder.imageView.setDrawingCacheQuality(1048576);
        Bitmap cache = holder.imageView.getDrawingCache();
        ShareContent shareContent = ShareContent.fromFeed(item);
        // List.get throws on an empty list, so the feed needs at least one cover key before the
        // popup can open.
        String coverName = item.coverKeys.get(0).cacheKey;
        if (null == cache)
            cache = BitmapUtils.decodeResource(owner.activity, R.drawable.ic_launcher);
        new SharePopup().showSharePopup(owner.activity, shareContent, cache, holder.shareView);
    }

}
