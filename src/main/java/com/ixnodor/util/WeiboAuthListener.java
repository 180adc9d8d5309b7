/*
 * Handles the result of the SSO authorisation started in ShareHelper.shareToWeibo, keeping the
 * content, image and URL so the post can be published once authorised. onComplete replaces the
 * helper's token with one parsed from the bundle. A valid token is saved through
 * WeiboSessionStore, toasted and used to publish, while an invalid one only toasts a failure.
 * Exceptions and cancellation are toasted too.
 */
package com.ixnodor.util;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.ixnodor.activity.WeiboSessionStore;
import com.ixnodor.model.ShareContent;

class WeiboAuthListener implements com.sina.weibo.sdk.auth.WeiboAuthListener {

	final ShareHelper shareHelper;
	final ShareContent content;
	final Bitmap image;
	final String targetUrl;

	WeiboAuthListener(ShareHelper shareHelper, ShareContent content,
			Bitmap image, String targetUrl) {
		this.shareHelper = shareHelper;
		this.content = content;
		this.image = image;
		this.targetUrl = targetUrl;
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Toast.makeText(shareHelper.activity,
				"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onComplete(Bundle bundle) {
		// The token is replaced even when invalid, so the next shareToWeibo call on that branch
		// authorises again.
		shareHelper.weiboAccessToken = Oauth2AccessToken.parseAccessToken(bundle);
		if (shareHelper.weiboAccessToken.isSessionValid()) {
			WeiboSessionStore.writeAccessToken(shareHelper.activity,
					shareHelper.weiboAccessToken);
			Toast.makeText(shareHelper.activity, "授权成功!", Toast.LENGTH_SHORT)
					.show();
			shareHelper.publishToWeibo(content, image, targetUrl);
		} else {
			String code = bundle.getString("code");
			String message = "授权失败";
			// The code from the bundle is appended only when present.
			if (!TextUtils.isEmpty(code)) {
				message = message + "\nObtained the code: " + code;
			}
			Toast.makeText(shareHelper.activity, message, Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onCancel() {
		Toast.makeText(shareHelper.activity, "授权取消!", Toast.LENGTH_LONG).show();
	}

}
