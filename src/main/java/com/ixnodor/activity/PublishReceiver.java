/*
 * Reacts to a publish broadcast. It first tells the first and fourth tab fragments that the user
 * is leaving, then builds share content from the published image and posts it to each platform the
 * sender flagged.
 */
package com.ixnodor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.hike.libary.util.BitmapUtil;
import com.ixnodor.model.ImageInfo;
import com.ixnodor.model.ShareContent;
import com.ixnodor.util.StoragePaths;

class PublishReceiver extends BroadcastReceiver {

    final MainActivity activity;

    PublishReceiver(MainActivity theActivity) {
        activity = theActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.tabFragments[0] != null) {
            activity.tabFragments[0].onUserLeave();
        }
        if (activity.tabFragments[3] != null) {
            activity.tabFragments[3].onUserLeave();
        }
        // The intent must carry publish_bean as an ImageInfo and an isShare array of at least
        // three flags.
        ImageInfo bean = (ImageInfo) intent.getSerializableExtra("publish_bean");
        ShareContent content = ShareContent.fromImage(bean);
        Bitmap bt = BitmapUtil.loadBitmap(activity, StoragePaths.getCoverImageFile());
        boolean[] shares = intent.getBooleanArrayExtra("isShare");
        // Index 0 selects Weibo, 1 WeChat and 2 Qzone; the cover bitmap goes to the first two
        // only.
        if (shares[0]) {
            activity.appContext.shareToWeibo(content, bt);
        }
        if (shares[1]) {
            activity.appContext.shareToWeChat(0, content, bt);
        }
        if (shares[2]) {
            activity.appContext.shareToQzone(content);
        }
    }
}
