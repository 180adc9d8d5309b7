/*
 * Receives the outcome posted by DownApkService's download thread and finishes the job on the
 * handler's thread. On success it turns the progress notification into a tappable one that opens
 * the APK, then starts installation. On failure it shows a failure notification. In both cases it
 * stops the service, reading and writing the service's package-visible notification fields
 * directly.
 */
package com.ixnodor.appdownload;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.ixnodor.R;

class DownloadHandler extends Handler {
	final DownApkService service;

	DownloadHandler(DownApkService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 1 is the service's MSG_SUCCESS.
		case 1:
			Uri fileUri = Uri.fromFile(ApkStorage.apkFile);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(fileUri,
					"application/vnd.android.package-archive");
			service.pendingIntent = PendingIntent.getActivity(service, 0,
					intent, 0);
			// Assigning the flag rather than OR-ing it drops FLAG_ONGOING_EVENT, so the
			// notification can now be cleared and is removed when tapped.
			service.notification.flags = Notification.FLAG_AUTO_CANCEL;
			service.notification.setLatestEventInfo(service,
					service.appName,
					service.getString(R.string.down_sucess),
					service.pendingIntent);
			service.notificationManager.notify(
					R.layout.down_notification_item, service.notification);
			service.installApk();
			service.stopSelf();
			break;
		// 0 is the service's MSG_FAILURE. No PendingIntent is attached in this case.
		case 0:
			service.notification.flags = Notification.FLAG_AUTO_CANCEL;
			service.notification.setLatestEventInfo(service,
					service.appName,
					service.getString(R.string.down_fail), null);
			service.notificationManager.notify(
					R.layout.down_notification_item, service.notification);
			service.stopSelf();
			break;
		}
	}
}
