package com.ixnodor.util;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shares to QQ with the given params; the result reaches ShareHelper's handler through
 * TencentShareListenerOne.
 */
class ShareRunnableOne implements Runnable {

	final ShareHelper shareHelper;
	final Activity activity;
	final Bundle params;

	ShareRunnableOne(ShareHelper shareHelper, Activity activity, Bundle params) {
		this.shareHelper = shareHelper;
		this.activity = activity;
		this.params = params;
	}

	@Override
	public void run() {
		shareHelper.qqShare.shareToQQ(activity, params, new TencentShareListenerOne(this));
	}
}
