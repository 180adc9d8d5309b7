/*
 * Relays the outcome of the Qzone share run by ShareRunnableTwo to ShareHelper's handler as 0
 * complete, 1 error or 2 cancel. Its one Message is obtained at construction, so the runnable's
 * shareHelper must already be set.
 */
package com.ixnodor.util;

import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class TencentShareListenerTwo implements IUiListener {

	final ShareRunnableTwo owner;
	Message message;

	TencentShareListenerTwo(ShareRunnableTwo thisRunnable) {
		this.owner = thisRunnable;
		this.message = owner.shareHelper.handler.obtainMessage();
	}

	@Override
	public void onCancel() {
		message.what = 2;
		owner.shareHelper.handler.sendMessage(message);
	}

	@Override
	public void onError(UiError e) {
		message.what = 1;
		owner.shareHelper.handler.sendMessage(message);

	}

	@Override
	public void onComplete(Object response) {
		message.what = 0;
		owner.shareHelper.handler.sendMessage(message);
	}

}
