/*
 * Toasts the result of ShareHelper.publishToWeibo: a long toast with the exception message on
 * error, and a fixed success toast on completion without reading the response.
 */
package com.ixnodor.util;

import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class WeiboPublishListener implements RequestListener {

	final ShareHelper shareHelper;

	WeiboPublishListener(ShareHelper thisShareHelper) {
		this.shareHelper = thisShareHelper;
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Toast.makeText(shareHelper.activity,
				"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onComplete(String response) {
		Toast.makeText(shareHelper.activity, "发布成功", Toast.LENGTH_SHORT).show();
	}

}
