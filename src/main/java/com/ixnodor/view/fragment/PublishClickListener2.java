/*
 * Starts publishing when the publish button is clicked. Only valid content goes ahead. It logs
 * analytics events, hides the keyboard and posts an in-progress notification with id 0. Next it
 * collects mention data from the editor, broadcasts a "publish_broadcast_start" intent carrying a
 * Preferences bundle of the post, and runs an UploadTask with the same values. The activity is
 * finished at once; the upload result is handled only by UploadTask.
 */
package com.ixnodor.view.fragment;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixnodor.R;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.model.Preferences;
import com.ixnodor.util.EventLogger;
import com.ixnodor.util.KeyboardUtils;

class PublishClickListener2 implements View.OnClickListener {
	
	final PublishFragment fragment;
	/**
	 * Mention user ids from the editor; assigned only later in onClick, after the analytics
	 * checks.
	 */
	private String[] atIds;
	private String atIndex;
	
	PublishClickListener2(PublishFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		// Nothing happens at all, not even hiding the keyboard, if the fragment rejects the
		// content.
		if (fragment.validateContent()) {
			if (!TextUtils.isEmpty(fragment.editText.getText().toString())) {
				EventLogger.logEvent(fragment.getActivity(), "发布_描述");
			}
			if (atIds != null && atIds.length > 0) {
				EventLogger.logEvent(fragment.getActivity(), "发布_at");
			}
			if (!TextUtils.isEmpty(fragment.passageTitle)) {
				EventLogger.logEvent(fragment.getActivity(), "发布_链接");
			}
			if (fragment.shareSelected != null && fragment.shareSelected.length > 0) {
				// Logs one share event per index 0 to 2 of the share array, matching the weibo,
				// wechat and zone toggles.
				for (int i = 0; i < fragment.shareSelected.length; i++) {
					switch (i) {
					case 0:
						EventLogger.logEvent(fragment.getActivity(), "发布_同步", "微博");
						break;
					case 1:
						EventLogger.logEvent(fragment.getActivity(), "发布_同步", "朋友圈");
						break;
					case 2:
						EventLogger.logEvent(fragment.getActivity(), "发布_同步", "QQ空间");
						break;
					default:
						break;
					}
				}
			}
			KeyboardUtils.hideKeyboard(fragment.getPublishActivity(), fragment.editText);
			NotificationManager systemService = (NotificationManager) fragment.context.getSystemService(fragment.context.NOTIFICATION_SERVICE);
			Notification noti = fragment.createNotification(R.drawable.upload_icon, "正在上传...", "图集上传");
			// Notification id 0 is the in-progress notice; UploadTask cancels it when the upload
			// returns.
			systemService.notify(0, noti);
			
			// Mention data must be refreshed before atIds and atIndex are read, or they would
			// reflect the editor's older state.
			fragment.editText.updateAtMentions();
			atIds = fragment.editText.getAtIds();
			atIndex = fragment.editText.getAtIndex();
			
			Intent intent = new Intent("publish_broadcast_start");
			Preferences setting = new Preferences();
			setting.setOptionValues(atIds);
			setting.setSummary(atIndex);
			setting.setOptionIds(fragment.labelTypes);
			setting.setSource(fragment.passageTitle);
			setting.setTitle(fragment.editText.getText().toString());
			setting.setTags(fragment.customImages);
			setting.setOptionNames(fragment.labelNames);
			setting.setSubtitle(fragment.remark);
			setting.setExtraTags(fragment.stickerIds);
			setting.setCategory(fragment.passageSubtitle);
			setting.setFlags(fragment.shareSelected);
			intent.putExtra("info", setting);
			TplusApplication.getInstance().sendBroadcast(intent);
			
			// The NotificationManager is passed along so the task can replace the progress notice
			// with a result notice after this activity has finished.
			new UploadTask(this, fragment.customImages, fragment.editText.getText().toString(), fragment.remark, fragment.stickerIds, fragment.labelNames, fragment.labelTypes, atIds, atIndex, fragment.passageTitle, fragment.passageSubtitle, systemService).execute(new Void[0]);
			fragment.getPublishActivity().finish();
		}
	}
}
