/*
 * Receives push broadcasts and branches on the integer action in the intent extras. For a payload
 * action it acknowledges the message through PushManager, decodes the bytes as text and hands them
 * to handlePayload. handlePayload reads a resp object from the JSON, posts a notification that
 * opens MainActivity with extras for the given type, then records the message and broadcasts a
 * new-message action. For a client-id action it binds the current user's itemId as an alias in the
 * background. The Context from onReceive is kept in a field for buildNotification.
 */
package com.ixnodor.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.task.BindAliasTask;
import com.ixnodor.util.ChatUtil;
import com.ixnodor.util.NotificationIconUtil;

import org.json.JSONObject;

public class TplusPushReceiver extends BroadcastReceiver{

	/**
	 * Set on every onReceive and read by buildNotification, which is reached only from onReceive,
	 * so it is always filled before a notification is built.
	 */
	private Context context = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

		// Action values other than the two handled cases fall to the default branch and are
		// ignored.
		switch (bundle.getInt("action")) {

		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			// The task and message ids are sent back in the feedback call before the payload is
			// looked at, so the acknowledgement goes out even when payload is null or handling
			// fails.
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// 发送回执
			PushManager.getInstance().sendFeedbackMessage(
					context, taskid, messageid, 90001);

			if (payload != null) {
				// new String(payload) decodes the bytes with the platform default charset.
				String data = new String(payload);
				try {
					handlePayload(data);
				} catch(Exception exception) {
					exception.printStackTrace();
				}

				Log.d("GetuiSdkDemo", "Got Payload:" + data);
			}
			break;

		case 10002:
			// 获取到clientid后绑定别名
			String cid = bundle.getString("clientid");
			// Binding needs both a non-empty client id and a logged-in user; otherwise the client
			// id is dropped.
			if(!TextUtils.isEmpty(cid) && TplusApplication.getInstance().getCurrentUser() != null){
				new BindAliasTask(TplusApplication.getInstance().getCurrentUser().itemId).execute();
			}
			break;
		default:
			
			break;
		}
	}
	
	/**
	 * Maps the type field of resp onto one notification branch. Types 1, 4, 5 and 6 use the
	 * comment, rendered from HTML, as ticker and are keyed by atlasId. Type 7 is keyed by atlasId
	 * with plain text, type 2 is keyed by userId, and type 8 reads systemMessage.content. Any
	 * other type posts nothing but is still recorded and broadcast.
	 */
	private void handlePayload(String playLoader) {
		NotificationManager nm = (NotificationManager) TplusApplication.getInstance()
			        .getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			JSONObject obj = new JSONObject(playLoader);
			JSONObject contentObj = obj.optJSONObject("resp");
			// optInt gives 0 when type is missing, which matches no branch. A missing resp object
			// leaves contentObj null, and the exception this throws skips the recording and
			// broadcast below.
			int notificationType = contentObj.optInt("type");
		if(notificationType == 1) {
			String nickname = contentObj.optString("nickname");
			String comment= contentObj.optString("comment");
			String atlasId = contentObj.optString("atlasId");
			Intent in = new Intent(TplusApplication.getInstance(), MainActivity.class);
			in.putExtra("atlasId", atlasId);
			in.putExtra("isNotification", true);
			in.putExtra("type", notificationType);
			// Using atlasId.hashCode() as both request code and notification id means a second
			// event for the same atlas replaces the earlier notification, and FLAG_UPDATE_CURRENT
			// swaps in the new extras. Events for different atlases stay separate unless their
			// hashes collide.
			PendingIntent pi = PendingIntent.getActivity(TplusApplication.getInstance(), 
	        		atlasId.hashCode(), in, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification n = buildNotification("tplus", nickname + "  评论了你的图片，快去看看吧！",
					Html.fromHtml(comment), pi);
			nm.notify(atlasId.hashCode(), n);
		}else if(notificationType == 2 ){
			String nickname = contentObj.optString("nickname");
			String userId= contentObj.optString("userId");
			String message = nickname + "  关注了你，赶紧去关注他/她吧！"; 
			Intent in = new Intent(TplusApplication.getInstance(), MainActivity.class);
			in.putExtra("userId", userId);
			in.putExtra("isNotification", true);
			in.putExtra("type", notificationType);
			// Follow notifications are keyed by the follower's userId hash, so repeated follows
			// from one user collapse into a single notification.
			PendingIntent pi = PendingIntent.getActivity(TplusApplication.getInstance(), 
	        		userId.hashCode(), in, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification n = buildNotification("tplus", message, message, pi);
			nm.notify(userId.hashCode(), n);
		}else if(notificationType == 4) {
			String nickname = contentObj.optString("nickname");
			String comment= contentObj.optString("comment");
			String atlasId = contentObj.optString("atlasId");
			Intent in = new Intent(TplusApplication.getInstance(), MainActivity.class);
			in.putExtra("atlasId", atlasId);
			in.putExtra("isNotification", true);
			in.putExtra("type", notificationType);
			PendingIntent pi = PendingIntent.getActivity(TplusApplication.getInstance(), 
	        		atlasId.hashCode(), in, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification n = buildNotification("tplus", nickname + "  回复了你的评论，快去看看吧！",
					Html.fromHtml(comment), pi);
			nm.notify(atlasId.hashCode(), n);
		}else if(notificationType == 5) {
			contentObj.optString("nickname");
			String comment= contentObj.optString("comment");
			String atlasId = contentObj.optString("atlasId");
			Intent in = new Intent(TplusApplication.getInstance(), MainActivity.class);
			in.putExtra("atlasId", atlasId);
			in.putExtra("isNotification", true);
			in.putExtra("type", notificationType);
			PendingIntent pi = PendingIntent.getActivity(TplusApplication.getInstance(), 
	        		atlasId.hashCode(), in, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification n = buildNotification("tplus", "你的图集有新动态啦，赶紧去看看吧！",
					Html.fromHtml(comment), pi);
			nm.notify(atlasId.hashCode(), n);
		}else if(notificationType == 6) {
			String nickname = contentObj.optString("nickname");
			String comment= contentObj.optString("comment");
			String atlasId = contentObj.optString("atlasId");
			Intent in = new Intent(TplusApplication.getInstance(), MainActivity.class);
			in.putExtra("atlasId", atlasId);
			in.putExtra("isNotification", true);
			in.putExtra("type", notificationType);
			PendingIntent pi = PendingIntent.getActivity(TplusApplication.getInstance(), 
	        		atlasId.hashCode(), in, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification n = buildNotification("tplus", nickname + "在评论中@了你，赶紧去看看吧！", Html.fromHtml(comment), pi);
			nm.notify(atlasId.hashCode(), n);
		}else if(notificationType == 7) {
			String nickname = contentObj.optString("nickname");
			String atlasId = contentObj.optString("atlasId");
			String message = nickname + "在新发布的图集中@了你，赶紧去看看吧！";
			Intent in = new Intent(TplusApplication.getInstance(), MainActivity.class);
			in.putExtra("atlasId", atlasId);
			in.putExtra("isNotification", true);
			in.putExtra("type", notificationType);
			PendingIntent pi = PendingIntent.getActivity(TplusApplication.getInstance(), 
	        		atlasId.hashCode(), in, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification n = buildNotification("tplus", message, message, pi);
			nm.notify(atlasId.hashCode(), n);
		}else if(notificationType == 8){
			/*
			 * 解析更新消息  
			 */
			JSONObject systemObj = contentObj.optJSONObject("systemMessage");
			// optJSONObject returns null when systemMessage is absent, and the optString call on
			// it then throws into the catch below.
			String messageContent = systemObj.optString("content");
			/*
			 * 设置notification的点击后续操作
			 */
			Intent in = new Intent(TplusApplication.getInstance(), MainActivity.class);
			in.putExtra("isNotification", true);
			in.putExtra("type", notificationType);
			// The request code is the type itself (8) and the notification id is
			// R.string.app_name, both fixed, so each system message replaces the previous one.
			PendingIntent pi = PendingIntent.getActivity(TplusApplication.getInstance(), 
					notificationType, in, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = buildNotification("tplus", messageContent, messageContent, pi);
			nm.notify(R.string.app_name ,notification);
		}
		// Runs after whichever branch was taken, including unmatched types, so the record and the
		// broadcast happen for every payload that parses this far.
		ChatUtil.recordNewMessage(TplusApplication.getInstance(), notificationType);
		/*
		 * 发送新消息广播
		 */
		Intent publishIntent = new Intent("com.ixnodor.publish.newmsg.action");
		TplusApplication.getInstance().sendBroadcast(publishIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds an auto-cancelling notification with default sound, vibration and lights plus a blue
	 * LED pattern. The ticker is shown when it is posted, and the title is always the literal
	 * Tplus.
	 */
	private Notification buildNotification(String contentTitle, String contentText, CharSequence ticker, PendingIntent intent) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(TplusApplication.getInstance());
		builder.setContentTitle("Tplus").setContentText(contentText).setContentIntent(intent)
				.setTicker(ticker).setWhen(System.currentTimeMillis())
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
				.setSmallIcon(R.drawable.ic_launcher);
		// Uses the context field set in onReceive; the icon helper runs once on the builder here
		// and again on the built notification below.
		NotificationIconUtil.setBuilderIcon(context, builder, R.drawable.ic_launcher, R.drawable.icon_notice_ta, R.color.notification_color);
		Notification notification = builder.build();
		notification.defaults |= 8;
		// Plain assignment replaces whatever flags the builder set, and FLAG_SHOW_LIGHTS is then
		// added back so the LED colour and timings take effect.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.ledARGB = Color.BLUE;
		// With these values the LED stays on for 3000 ms and off for 1000 ms.
		notification.ledOnMS = 3000;
		notification.ledOffMS = 1000;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		NotificationIconUtil.setNotificationIcon(context, notification, R.drawable.ic_launcher, R.drawable.icon_notice_ta, R.color.notification_color);
		return notification;
	}
}
