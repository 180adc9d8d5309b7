package com.ixnodor.util;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shares to Qzone with the given params; the result reaches ShareHelper's handler through
 * TencentShareListenerTwo.
 */
class ShareRunnableTwo implements Runnable {

	final ShareHelper shareHelper;
	final Activity activity;
	final Bundle params;

	ShareRunnableTwo(ShareHelper shareHelper, Activity activity, Bundle params) {
		this.shareHelper = shareHelper;
		this.activity = activity;
		this.params = params;
	}

	@Override
	public void run() {
		shareHelper.qzoneShare.shareToQzone(activity, params, new TencentShareListenerTwo(this));
	}
}
