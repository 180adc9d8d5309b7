/*
 * Shares the detail image. It needs imageInfo with at least one cover key, then decodes the first
 * cover's cached file, named by its cacheKey, from the data directory. A decoded bitmap opens
 * SharePopup anchored at shareButton and reports the share; a missing or undecodable file shows a
 * toast instead.
 */
package com.ixnodor.view.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.ixnodor.model.Image;
import com.ixnodor.model.ShareContent;
import com.ixnodor.util.EventLogger;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.util.ToastUtil;
import com.ixnodor.view.ui.SharePopup;

import java.io.File;

class ShareClickListener implements View.OnClickListener {
    final ImageDetailFragment fragment;

    ShareClickListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(fragment.imageInfo == null
                ||fragment.imageInfo.coverKeys == null
                || fragment.imageInfo.coverKeys.size() < 1) {
            // Returns before logging, so no event is recorded when there is nothing to share.
            return;
        }
        EventLogger.onEvent(fragment.getActivity(), "图片详情_分享");
        ShareContent content = ShareContent.fromFeed(fragment.imageInfo);
        Image key = fragment.imageInfo.coverKeys.get(0);
        // Concatenating with "" turns cacheKey into the file name string whatever its type.
        Bitmap bitmap = BitmapFactory.decodeFile(new File(StoragePaths.getDataDir(), "" + key.cacheKey).getAbsolutePath());
        String mimeType = key.url;
        if (bitmap != null) {
            new SharePopup().showSharePopup(fragment.getMainActivity(), content, bitmap, fragment.shareButton);
            fragment.reportShare(fragment.imageInfo);
        } else {
            ToastUtil.showToast(fragment.context, "图片未加载成功");
        }
    }
}
