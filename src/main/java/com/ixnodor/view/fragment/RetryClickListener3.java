/*
 * Resend click handler: hides the resend text, starts a new upload from every field of the host's
 * stored publishedInfo, then cancels the notification with id 1.
 */
package com.ixnodor.view.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

class RetryClickListener3 implements View.OnClickListener {
	private final HomeAttentionFragment host;

	RetryClickListener3(HomeAttentionFragment host) {
		this.host = host;
	}
	@Override
	public void onClick(View v) {
		host.resendingText.setVisibility(View.GONE);// 隐藏重新发布按钮
		// publishedInfo is set only by the start broadcast receiver, so it is null if no upload
		// was started before this click.
		host.startUploadTask(host.publishedInfo.getTags(), host.publishedInfo.getTitle(),
				host.publishedInfo.getSubtitle(), host.publishedInfo.getExtraTags(),
				host.publishedInfo.getOptionNames(), host.publishedInfo.getOptionIds(), host.publishedInfo.getOptionValues(),
				host.publishedInfo.getSummary(), host.publishedInfo.getSource(),
				host.publishedInfo.getCategory(),
				host.publishedInfo.getFlags());
		NotificationManager nManager = (NotificationManager) host
				.getMainActivity().getSystemService(
						Context.NOTIFICATION_SERVICE);
		nManager.cancel(1);
	}
}
