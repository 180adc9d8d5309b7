/*
 * Posts the result of a publish upload started by PublishClickListener2. It first cancels the
 * in-progress notification (id 0). A success with code 20000 broadcasts the first returned image
 * info, shows a success notification (id 1) and deletes the temporary cover file. Other success
 * codes do nothing further. A non-success response, or code 20002, opens LoginActivity, and a null
 * response broadcasts an error and shows a failure toast and notification.
 */
package com.ixnodor.view.fragment;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ixnodor.R;
import com.ixnodor.activity.LoginActivity;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.model.CoverResponse;
import com.ixnodor.model.ImageInfo;
import com.ixnodor.task.PostUploadTask;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

class UploadTask extends PostUploadTask {
    final NotificationManager notificationManager;
    final PublishClickListener2 publishListener;
    
	UploadTask(PublishClickListener2 publishListener, ArrayList<String> list, String title,
			String remark, ArrayList<String> stickerIds,
			String[] labelNames, int[] labelTypes, String[] atIds,
			String atIndex, String passageTitle, String passageSubtitle, NotificationManager systemService) {
		super(list, title, remark, stickerIds, labelNames, labelTypes, atIds,
				atIndex, passageTitle, passageSubtitle);
		this.publishListener = publishListener;
		this.notificationManager = systemService;
	}
	
	@Override
	protected void deliverResult(CoverResponse response) {
		// The base class handles the result first; the notification and broadcast work follows.
		super.deliverResult(response);
		notificationManager.cancel(0);
		if (response != null) {
			// Code 20002 is routed to the LoginActivity branch even when isSuccess() is true.
			if (response.isSuccess() && (response.code != 20002)) {
				if (response.code == 20000) {
					// Only the first cover entry is broadcast, with the share flags, under
					// "com.ixnodor.publish.fresh.action".
					if (response.coverKeys != null && response.coverKeys.size() > 0) {
						ImageInfo info = response.coverKeys.get(0);
						Bundle data = new Bundle();
						data.putBooleanArray("isShare",this.publishListener.fragment.shareSelected);
						data.putSerializable("publish_bean", info);
						Intent intent = new Intent();
						intent.putExtras(data);
						intent.setAction("com.ixnodor.publish.fresh.action");
						TplusApplication.getInstance().sendBroadcast(intent);
					} 
					
					Notification noti = this.publishListener.fragment.createNotification(R.drawable.upload_succesed, "图集上传成功", "上传成功");
					notificationManager.notify(1, noti);
					// The first selected image path is compared with the cover file path below.
					File file = new File(publishListener.fragment.customImages.get(0));
					
					// Only the temporary cover image file is removed after upload
					if (file.getAbsolutePath().equals(StoragePaths.getCoverImageFile().getAbsolutePath())) {
						if (file.exists()) {
							file.delete();
						}
					}
					// The success notification stays for about 3000 ms; the main thread goes on.
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						public void run() {
							notificationManager.cancel(1);
						}
					}, 3000);
					
				}
			} else  {
				Intent intent = new Intent();
				intent.setClass(TplusApplication.getInstance(), LoginActivity.class);
				// Starting an activity from the application context requires
				// FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				TplusApplication.getInstance().startActivity(intent);
			}
		}  else  {
			// A null response means the upload produced no result: listeners get
			// "publish_broadcast_error" and the failure notice uses id 1, which is not cancelled
			// here.
			Intent intent = new Intent("publish_broadcast_error");
			TplusApplication.getInstance().sendBroadcast(intent);
			ToastUtil.showToast(this.publishListener.fragment.getPublishActivity(), "上传失败 ");
			Notification noti = this.publishListener.fragment.createNotification(R.drawable.upload_failed, "图集上传失败", "上传失败");
			notificationManager.notify(1, noti);
			
		}
	}
}
