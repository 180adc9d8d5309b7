/*
 * Downloads an APK over HTTP on a background thread and shows its progress in an ongoing
 * notification. The result goes to DownloadHandler on the thread that created the service.
 * onStartCommand reads the app name and URL from the intent and prepares the target file through
 * ApkStorage. It then calls showNotification before startDownload, because downloadFile updates
 * the notification, views and manager that showNotification creates. The worker thread posts
 * MSG_SUCCESS or MSG_FAILURE, and the handler updates the notification, may call installApk, and
 * stops the service.
 */
package com.ixnodor.appdownload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ixnodor.R;
import com.ixnodor.util.NotificationIconUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从服务器上下载app
 * 
 */
public class DownApkService extends Service {
	private static final int START_REDELIVER = 3;
	public static final String INSTALL_APK_ACTION = "Install_Apk";
	/**
	 * The handler binds to the looper of the thread that constructs the service, so handleMessage
	 * runs there and not on the download thread.
	 */
	private final Handler handler = new DownloadHandler(this);
	private static final int TIMEOUT_MS = 10000;
	/**
	 * These values must match the case labels 1 and 0 in DownloadHandler.handleMessage.
	 */
	private static final int MSG_SUCCESS = 1;
	private static final int MSG_FAILURE = 0;
	private Intent intent;
	String appName;
	PendingIntent pendingIntent;

	NotificationManager notificationManager;
	Notification notification;
	private RemoteViews remoteViews;

	/**
	 * Static, so every instance shares it and each start command overwrites it.
	 */
	private static String downloadUrl;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries no app name or URL, so the service stops for this start id instead
		// of downloading.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		appName = intent.getStringExtra("Key_App_Name");
		downloadUrl = intent.getStringExtra("Key_Down_Url");
		// storageReady is read right after this call. It is false when storage is not mounted or
		// the file could not be created.
		ApkStorage.prepareApkFile(appName);
		if (ApkStorage.storageReady) {
			showNotification();
			startDownload();
		} else {
			Toast.makeText(this, R.string.insert_card, Toast.LENGTH_SHORT)
					.show();
			stopSelf();
		}
		return super.onStartCommand(intent, START_REDELIVER, startId);
	}

	/**
	 * Opens the system package installer on ApkStorage.apkFile. FLAG_ACTIVITY_NEW_TASK is needed
	 * because the activity is started from a service context.
	 */
	final void installApk() {
		Uri fileUri = Uri.fromFile(ApkStorage.apkFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(fileUri,
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	public void startDownload() {
		new DownLoadThread().start();
	}

	public void showNotification() {
		notification = new Notification(R.drawable.ic_launcher,
				appName + this.getString(R.string.is_downing),
				System.currentTimeMillis());
		NotificationIconUtil.setNotificationIcon(this, notification,
				R.drawable.ic_launcher, R.drawable.icon_notice_ta,
				R.color.notification_color);
		// FLAG_ONGOING_EVENT keeps the notification from being dismissed during the download.
		// DownloadHandler later replaces these flags.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		remoteViews = new RemoteViews(getPackageName(),
				R.layout.down_notification_item);
		remoteViews.setTextViewText(R.id.notificationTitle,
				appName + this.getString(R.string.is_downing));
		remoteViews.setTextViewText(R.id.notificationPercent, "0%");
		remoteViews.setProgressBar(R.id.notificationProgress, 100, 0, false);

		notification.contentView = remoteViews;
		notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		// The layout resource id doubles as the notification id, so every later notify call
		// replaces this same entry.
		notificationManager.notify(R.layout.down_notification_item,
				notification);
	}

	public long downloadFile(String downloadUrl, String apkFullPath)
			throws Exception {
		int getCount = 0;
		int currCount = 0;
		URL url = new URL(downloadUrl);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		urlConn.setConnectTimeout(TIMEOUT_MS);
		urlConn.setReadTimeout(TIMEOUT_MS);
		// getContentLength returns -1 when the server sends no length, which selects the
		// indeterminate bar below.
		int fileSize = urlConn.getContentLength();

		try {
			// Only a 404 is turned into a failure here. Other error codes fail when getInputStream
			// throws.
			if (urlConn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new Exception("fail!");
			}

			try (InputStream inputStream = urlConn.getInputStream();
					FileOutputStream fileOutputStream = new FileOutputStream(apkFullPath, false)) {
				if (fileSize <= 0) {
					remoteViews.setProgressBar(R.id.notificationProgress, 100,
							0, true);
					notification.contentView = remoteViews;
					notificationManager.notify(R.layout.down_notification_item,
							notification);
				}
				byte[] buffer = new byte[1024];
				int byteRead = 0;
				while (-1 != (byteRead = inputStream.read(buffer))) {
					fileOutputStream.write(buffer, 0, byteRead);
					getCount += byteRead;
					// progress is advanced in steps of 3 percent
					if (fileSize > 0 && (currCount == 0
							|| (long) getCount * 100 / fileSize - 3 >= currCount)) {
						currCount += 3;
						remoteViews.setTextViewText(R.id.notificationPercent,
								currCount + "%");
						remoteViews.setProgressBar(R.id.notificationProgress, 100,
								currCount, false);
						notification.contentView = remoteViews;
						notificationManager.notify(R.layout.down_notification_item,
								notification);
					}
				}
			}
		} finally {
			urlConn.disconnect();
		}
		// Returns the bytes actually read, which can differ from fileSize.
		return getCount;
	}

	private class DownLoadThread extends Thread {

		@Override
		public void run() {
			Message message = new Message();
			try {
				long downloadSize = downloadFile(downloadUrl,
						ApkStorage.apkFile.toString());
				// A zero-byte result sends no message, so the handler does not run for it.
				if (downloadSize > 0) {
					message.what = MSG_SUCCESS;
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				message.what = MSG_FAILURE;
				handler.sendMessage(message);
			}
		}
	}
}
