/*
 * Click handler for the image of a feed still waiting to upload; it only shows a toast asking the
 * user to try again later.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.util.ToastUtil;

class UploadBusyClickListener implements View.OnClickListener {


    final HomeFeedAdapter adapter;


    UploadBusyClickListener(HomeFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.showToast(adapter.activity, "正在上传，请稍后再试");
    }
}
