/*
 * Sends a ShareContent to QQ, Qzone, Weibo or WeChat through their SDKs, after posting the
 * content's link to the share-record endpoint. The constructor creates each SDK client and loads
 * any stored Weibo token, so one instance is tied to its Activity. QQ and Qzone shares are handed
 * to ShareRunnableOne and ShareRunnableTwo on new threads. The Tencent listeners tied to those
 * runnables post outcomes to the handler field, which toasts them. Weibo either hands a
 * multi-message to the SDK, or authorises by SSO when the token is not valid and then publishes,
 * with WeiboAuthListener and WeiboPublishListener toasting the outcome.
 */
package com.ixnodor.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.hike.libary.http.RequestParams;
import com.hike.libary.util.BitmapUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.Tencent;
import com.ixnodor.R;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.activity.WeiboSessionStore;
import com.ixnodor.model.ShareContent;

import java.util.ArrayList;

public class ShareHelper {

	public IWXAPI wxApi;

	protected QzoneShare qzoneShare;
	protected QQShare qqShare;

	private TextObject buildTextObject(String shareText) {
		TextObject textObject = new TextObject();
		textObject.n = shareText;
		return textObject;
	}

	/**
	 * Builds the web-page card for the Weibo multi-message. The thumbnail is the launcher icon
	 * when no bitmap is given, otherwise the bitmap scaled to 150×150. The subtitle is written
	 * into two of its fields.
	 */
	private WebpageObject buildWebpageObject(ShareContent holder,
			Bitmap bitmap, String targetUrl) {
		WebpageObject weiboObject = new WebpageObject();
		weiboObject.j = com.sina.weibo.sdk.utils.Utility.a();
		weiboObject.k = "来自Tplus";
		weiboObject.l = holder.getSubtitle();
		Bitmap thumbBmp;
		if (bitmap == null) {
			thumbBmp = BitmapUtil.decodeResource(activity,
					R.drawable.ic_launcher);
		} else {
			thumbBmp = BitmapUtil.scaleBitmap(bitmap, 150,
					150);
		}
		weiboObject.a(thumbBmp);
		weiboObject.h = targetUrl;
		weiboObject.o = holder.getSubtitle();
		return weiboObject;
	}

	private ImageObject buildImageObject(Bitmap bitmap) {
		ImageObject imageObject = new ImageObject();
		imageObject.b(bitmap);
		return imageObject;
	}

	/**
	 * Activity given to the constructor, used as context for SDK clients, toasts and the
	 * share-record request; the listeners reach it through this package-private field.
	 */
	Activity activity;
	public PopupWindow popupWindow;

	// 以下WEIBO的成员变量
	public com.sina.weibo.sdk.api.share.IWeiboShareAPI weiboShareApi;
	public WeiboAuth weiboAuth;
	public com.sina.weibo.sdk.auth.Oauth2AccessToken weiboAccessToken;

	/**
	 * Static, so an SSO handler created by any instance is seen by all, including
	 * WeiboSession.isAuthorized.
	 */
	public static com.sina.weibo.sdk.auth.sso.SsoHandler weiboSsoHandler;

	/** The stored Weibo session, as the settings page checks and ends it at logout. */
	public final WeiboSession weiboApi = new WeiboSession();
	/**
	 * Same object as weiboApi under a second name.
	 */
	public final WeiboSession weiboHelper = weiboApi;

	/**
	 * Inner class, so each check reads the enclosing helper's weiboAccessToken and the static
	 * weiboSsoHandler at call time.
	 */
	public class WeiboSession {
		/** A stored token that has not expired. */
		public boolean isSessionValid() {
			return weiboAccessToken != null && weiboAccessToken.isSessionValid();
		}

		/** Authorised through SSO in this run (its token can still be revoked at Weibo). */
		public boolean isAuthorized() {
			return weiboSsoHandler != null && weiboAccessToken != null;
		}

		/** Forgets the stored token; the in-memory one stays for a remote logout. */
		public void logout(android.content.Context context) {
			WeiboSessionStore.clear(context);
		}
	}

	// 以下TENCENT/QQ的成员变量
	public Tencent tencent;

	public ShareHelper(Activity activity) {
		this.activity = activity;

		initShareApis();
	}

	/**
	 * Called from the constructor, after field initialisers such as handler have already run.
	 */
	private void initShareApis() {
		// WECHAT
		wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		// WEIBO
		weiboShareApi = com.sina.weibo.sdk.api.share.WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
		weiboShareApi.d();
		weiboAuth = new WeiboAuth(activity, "YOUR_WEIBO_APP_KEY",
				AppConstants.ApiUrls.sinaCallbackUrl(),
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// shareToWeibo checks this token's validity to choose between SSO and a direct publish.
		weiboAccessToken = WeiboSessionStore.readAccessToken(activity);

		// TENCENT/QQ
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
		qqShare = new QQShare(activity, tencent.getQQToken());
		qzoneShare = new QzoneShare(activity, tencent.getQQToken());
	}

	/**
	 * The implicit no-argument Handler constructor binds to the current thread's Looper and throws
	 * if there is none, so a ShareHelper must be built on a looper thread, normally the main one.
	 */
	Handler handler = new ShareResultHandler(this);

	/**
	 * Null content is ignored. Otherwise the share is recorded, then a Bundle with a fixed title,
	 * target URL, text summary and image URL is shared on a background thread.
	 */
	public void shareToQQ(ShareContent shareContent) {
		if (shareContent == null) {
			return;
		}

		reportShare(shareContent.getLink());

		String targetUrl = shareContent.getUrl();
		final Bundle params = new Bundle();
		params.putString(QQShare.SHARE_TO_QQ_TITLE, "来自Tplus");
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareContent.getText());
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,
				shareContent.getImageUrl());
		shareToQQAsync(params, activity);
	}

	public void shareToQzone(ShareContent shareContent) {
		if (shareContent == null) {
			return;
		}

		reportShare(shareContent.getLink());

		String targetUrl = shareContent.getUrl();
		final Bundle params = new Bundle();
		params.putString(QzoneShare.SHARE_TO_QQ_TITLE, "来自Tplus");
		params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, shareContent.getText());
		params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
		ArrayList<String> imgs = new ArrayList<String>();
		// Qzone takes its images as a list, so the single image URL is wrapped in a one-element
		// list.
		imgs.add(shareContent.getImageUrl());
		params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imgs);
		shareToQzoneAsync(params, activity);
	}

	/**
	 * shareContent must be non-null, since getLink() is read first; the share is recorded before
	 * either branch.
	 */
	public void shareToWeibo(ShareContent shareContent, Bitmap bitmap) {
		reportShare(shareContent.getLink());

		boolean isInstalledWeibo = weiboShareApi.a();

		String targetUrl = shareContent.getUrl();
		// When weiboShareApi.b() also holds, a multi-message built from the subtitle text, the
		// bitmap and a web-page card is sent; otherwise a toast is shown. SDK exceptions become
		// long toasts.
		if (isInstalledWeibo) {
			try {
				if (weiboShareApi.b()) {
					com.sina.weibo.sdk.api.WeiboMultiMessage weiboMessage = new com.sina.weibo.sdk.api.WeiboMultiMessage();
					weiboMessage.a = buildTextObject(shareContent
							.getSubtitle());
					weiboMessage.b = buildImageObject(bitmap);
					weiboMessage.c = buildWebpageObject(
							shareContent, bitmap, targetUrl);

					com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest request = new com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest();
					request.a = String.valueOf(System.currentTimeMillis());
					request.c = weiboMessage;
					weiboShareApi.a(activity, request);
				} else {
					ToastUtil
							.showToast(
									activity,
									"微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。");
				}
			} catch (com.sina.weibo.sdk.exception.WeiboShareException e) {
				Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG)
						.show();
			}
		} else {
			// A token that is not valid starts SSO authorisation, and the listener carries the
			// content, bitmap and URL so publishing resumes once authorised. A valid token
			// publishes at once.
			if (!weiboAccessToken.isSessionValid()) {
				weiboSsoHandler = new com.sina.weibo.sdk.auth.sso.SsoHandler(activity,
						weiboAuth);
				weiboSsoHandler.authorize(new WeiboAuthListener(this, shareContent, bitmap, targetUrl));
			} else {
				publishToWeibo(shareContent, bitmap, targetUrl);
			}
		}
	}

	/**
	 * Null content is ignored. Scene 0 targets the timeline and copies the description into the
	 * title; scene 1 targets a chat; any other value leaves req.scene at its default.
	 */
	public void shareToWeChat(int scene, ShareContent shareContent, Bitmap bitmap) {
		if (shareContent == null) {
			return;
		}

		reportShare(shareContent.getLink());

		String url = shareContent.getUrl();
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "来自Tplus";

		// Falls back to the fixed title text, so the description is never null.
		if (shareContent.getText() != null) {
			msg.description = shareContent.getText();
		} else {
			msg.description = "来自Tplus";
		}

		// If scaling throws, for example on a null bitmap, the stack trace is printed and the
		// message is sent without a thumbnail.
		try {
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150,
					true);
			msg.setThumbImage(thumbBmp);
		} catch (Exception e) {
			e.printStackTrace();
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;

		if (scene == 0) {
			// msg is already attached to req, so this title change still reaches what is sent.
			msg.title = msg.description;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else if (scene == 1) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		wxApi.sendReq(req);
	}

	// THREAD HANDLING AREA

	private void shareToQQAsync(final Bundle params, Activity activity) {
		Runnable runnable = new ShareRunnableOne(this, activity, params);
		new Thread(runnable).start();
	}

	private void shareToQzoneAsync(final Bundle params, Activity activity) {
		Runnable runnable = new ShareRunnableTwo(this, activity, params);
		new Thread(runnable).start();
	}

	/**
	 * Package-private so WeiboAuthListener can call it once authorised. Builds the client with the
	 * current weiboAccessToken and passes the subtitle joined directly to the URL, the bitmap and
	 * a WeiboPublishListener.
	 */
	void publishToWeibo(ShareContent shareContent, Bitmap bitmap,
			String targetUrl) {
		com.sina.weibo.sdk.e.e sinaWeiboAPI = new com.sina.weibo.sdk.e.e(
				activity, "YOUR_WEIBO_APP_KEY", weiboAccessToken);

		sinaWeiboAPI.a(shareContent.getSubtitle() + targetUrl,
				bitmap, null, null, new WeiboPublishListener(this));
	}

	/**
	 * The parameter receives the content's link; a null or empty link skips the post. Its response
	 * only reaches ShareResponseHandler's pass-through callbacks.
	 */
	private void reportShare(String atlasId) {
		if (!TextUtils.isEmpty(atlasId)) {
			RequestParams params = new RequestParams();
			params.put("atlasId", atlasId);

			TplusApplication
					.getInstance()
					.getHttpClient()
					.post(activity,
							AppConstants.ApiUrls.shareRecordUrl(),
							params, new ShareResponseHandler(this));
		}
	}

}
