/*
 * Answers a tap by showing a fixed toast message through ToastUtil, with the adapter's activity as
 * context, and does nothing else.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.util.ToastUtil;

class UploadClickListener implements View.OnClickListener {
    final HomeFeedAdapter owner;

    UploadClickListener(HomeFeedAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.showToast(owner.activity, "正在上传，请稍后再试");
    }
}
