/*
 * Turns share result codes into short toasts on the Looper thread it was built on: 0 is success, 1
 * failure, 2 cancellation, and any other value is ignored.
 */
package com.ixnodor.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ShareResultHandler extends Handler {

	final ShareHelper shareHelper;

	ShareResultHandler(ShareHelper shareHelper) {
		this.shareHelper = shareHelper;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			Toast.makeText(shareHelper.activity, "分享取消", Toast.LENGTH_SHORT)
					.show();
		} else if (msg.what == 1) {
			Toast.makeText(shareHelper.activity, "分享失败", Toast.LENGTH_SHORT)
					.show();
		} else if (msg.what == 0) {
			Toast.makeText(shareHelper.activity, "分享成功", Toast.LENGTH_SHORT)
					.show();
		}
	}

}
