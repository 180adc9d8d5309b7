/*
 * Login screen offering QQ, Weibo and WeChat sign-in. The provider icons, back arrow and login
 * text share LoginOptionsClickListener, while registerText gets LoginClickListener2. initData
 * sizes the intro image and creates the three SDK entry points, so it must run before any sign-in
 * starts. QQ uses tencentApi.login with qqLoginListener plus parseQqToken and fetchQqUserInfo.
 * Weibo uses loginSina and SinaAuthListener, whose background lookup posts to handler. A WeChat
 * code arriving through ReceiveBroadCast goes to requestWeixinAccessToken. uploadUserInfo posts a
 * third-party profile to the register endpoint.
 */
package com.ixnodor.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.http.RequestParams;
import com.hike.libary.ui.RecyclingImageView;
import com.hike.libary.util.DensityUtil;
import com.sina.weibo.sdk.a.a_2;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ixnodor.R;
import com.ixnodor.activity.LoginActivity;
import com.ixnodor.activity.WeiboSessionStore;
import com.ixnodor.model.User;
import com.ixnodor.error.ErrorCodeException;
import com.ixnodor.util.AppConstants;
import com.ixnodor.util.ToastUtil;

import org.json.JSONObject;

public class UserLoginFragment extends BaseFragment2 {

	private RelativeLayout titleLayout;
	private TextView titleText;
	private ImageView titleLeft, titleRight;

	private TextView loginText;
	private TextView registerText;

	private ImageView qqLayout;
	private ImageView sinaLayout;
	private ImageView weixinLayout;

	ProgressBar progressBar;

	/**
	 * Side length in pixels of the square intro image; it is 0 until initData sets it.
	 */
	protected int imageSize = 0;
	private static final String QQ_LOGIN_TYPE = "qq";
	private static final String SINA_LOGIN_TYPE = "sina";

	private RecyclingImageView introBackground;

	private UserInfo qqUserInfo;
	/**
	 * Read from the "isFirst" argument in initViews; it stays false when there are no arguments.
	 */
	private boolean isFirstLogin = false;

	private TextView loginSuccessText;

	@Override
	public AbstractFragmentActivity getAbstractActivity() {
		return getLoginActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public HttpClient2 getHttpClient() {
		return getLoginActivity().getHttpClient();
	}

	public LoginActivity getLoginActivity() {
		return (LoginActivity) getActivity();
	}

	@Override
	public String getTitleName() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		return layoutInflater.inflate(R.layout.fg_user_login, parent, false);
	}

	@Override
	public void initData() {
		// Screen width minus 100dp: on a 1080-pixel-wide screen where dipToPx returns 300, the
		// image becomes 780 by 780. The params are set back so the view lays out again with the
		// new size.
		imageSize = getLoginActivity().getScreenWidth() - DensityUtil.dipToPx(getLoginActivity(), 100.0F);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) introBackground.getLayoutParams();
		lp.width = imageSize;
		lp.height = imageSize;
		introBackground.setLayoutParams(lp);

		// These SDK objects stay null until this runs, so loginQq and loginSina need initData
		// first.
		tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID",  getLoginActivity());

		weiboAuth = new a_2(getLoginActivity(), "YOUR_WEIBO_APP_KEY", AppConstants.ApiUrls.sinaCallbackUrl(),
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// 读取上次已保存的 AccessToken
		authInfo = WeiboSessionStore.readAccessToken(getLoginActivity());
		wxApi = WXAPIFactory.createWXAPI(getLoginActivity(), "YOUR_WEIXIN_APP_ID");
		wxApi.registerApp("YOUR_WEIXIN_APP_ID");
	}

	@Override
	protected void onViewInflated(View view) {

	}

	@Override
	public void bindClickListeners() {
		qqLayout.setOnClickListener(clickListener);
		sinaLayout.setOnClickListener(clickListener);
		weixinLayout.setOnClickListener(clickListener);

		titleLeft.setOnClickListener(clickListener);
		loginText.setOnClickListener(clickListener);
		// Registration has its own listener; every other control shares the single clickListener
		// instance.
		registerText.setOnClickListener(new LoginClickListener2(this));

	}

	final void loginSina() {
		// sinaSsoHandler is static, so each call replaces one handler shared by every instance of
		// this fragment.
		sinaSsoHandler = new com.sina.weibo.sdk.a.a.a(getActivity(), weiboAuth);
		sinaSsoHandler.a(new SinaAuthListener());
	}

	final void loginQq() {

		tencentApi.login(getActivity(), "all", qqLoginListener);
	}

	public void requestWeixinAccessToken(String code) {
		// The four values fill weixinAccessTokenUrl's placeholders in order: app id, secret, code,
		// grant type. LoginInfoResponseHandler receives the reply.
		getLoginActivity().getHttpClient().get(getLoginActivity(),
				String.format(AppConstants.ApiUrls.weixinAccessTokenUrl(), "YOUR_WEIXIN_APP_ID",
						"YOUR_WEIXIN_APP_SECRET", code, "authorization_code"), new LoginInfoResponseHandler(this));
	}

	@Override
	public void initViews(View view) {
		if (getArguments() != null) {
			isFirstLogin = getArguments().getBoolean("isFirst", false);
		}

		titleLayout = (RelativeLayout) view.findViewById(R.id.login_title_layout);
		titleRight = (ImageView) view.findViewById(R.id.login_title_right);
		titleText = (TextView) view.findViewById(R.id.login_title_txt);
		titleText.setText("登录");
		titleLeft = (ImageView) view.findViewById(R.id.login_title_left);
		titleLeft.setImageResource(R.drawable.top_back_iv);
		titleRight.setImageResource(R.drawable.signin_close);
		titleRight.setVisibility(View.GONE);

		if (isFirstLogin) {
			titleLayout.setVisibility(View.VISIBLE);
			titleLeft.setVisibility(View.GONE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
			titleLeft.setVisibility(View.VISIBLE);
			titleLeft.setVisibility(View.GONE);
		}

		loginText = (TextView) view.findViewById(R.id.logtext);
		registerText = (TextView) view.findViewById(R.id.regtext);

		qqLayout = (ImageView) view.findViewById(R.id.qq_layout);
		sinaLayout = (ImageView) view.findViewById(R.id.sina_layout);
		weixinLayout = (ImageView) view.findViewById(R.id.weixin_login_layout);
		progressBar = (ProgressBar) view.findViewById(R.id.person_progressBar);
		introBackground = (RecyclingImageView) view.findViewById(R.id.app_intro_bg);
	}

	private final View.OnClickListener clickListener = new LoginOptionsClickListener(this);

	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Expects extras holding a "code" entry, which is exchanged for an access token
			// straight away.
			String code = intent.getExtras().getString("code");

			requestWeixinAccessToken(code);

		}
	}

	void uploadUserInfo(String openId, String headUrl, String nickName, final String sex, String thirdType,
			String unionId) {
		// Skips both the progress bar and the request when the fragment is detached.
		if (getLoginActivity() != null) {
			progressBar.setVisibility(View.VISIBLE);
			HttpClient2 client = getHttpClient();
			RequestParams requestParams = new RequestParams();
			requestParams.put("headUrl", headUrl);
			requestParams.put("nickname", nickName);
			requestParams.put("uid", openId);
			requestParams.put("type", thirdType);
			requestParams.put("sex", sex);
			// The union id is sent as "content" only when non-empty; a null or "" unionId leaves
			// the parameter out.
			if (!TextUtils.isEmpty(unionId)) {
				requestParams.put("content", unionId);
			}
			client.post(getLoginActivity(),
					AppConstants.ApiUrls.thirdRegisterUrl(), requestParams, new LoginResponseHandler2(this));
		}
	}

	public void showUserFragment(User user) {
		RegSexFragment2 fragment = new RegSexFragment2();
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", user);
		fragment.setArguments(bundle);
		// The user reaches RegSexFragment2 under the "bean" key, and the fragment goes into the
		// login_main container.
		getLoginActivity().showFragment(fragment, R.id.login_main);
	}

	ReceiveBroadCast receiver;

	public interface Callback {
		void onFinished();
	}

	/**
	 * 处理用户登录失败
	 */
	private void handleLoginError(ErrorCodeException error, String type) {
		if (getLoginActivity() != null) {
			String error_info = "";
			// Any unlisted code leaves error_info empty, and the toast below still shows it. For
			// example, 20004 with type "sina" shows "未登陆" and restarts Weibo sign-in.
			switch (error.errorCode) {
				case 20001:
					error_info = "权限拒绝";
					break;
				case 20002:
					error_info = "登陆超时";
					break;
				case 20003:
					error_info = "用户不存在";
					break;
				case 20004:
					error_info = "未登陆";
					// 登陆授权
					if (type.equals("qq")) {
						loginQq();
					}
					if (type.equals("sina")) {
						loginSina();
					}
					break;
				case 20005:
					error_info = "已经被封号,请联系客服";
					break;

			}
			Toast.makeText(getLoginActivity(), error_info, Toast.LENGTH_SHORT).show();
		}
	}

	// QQ登录
	private Tencent tencentApi;
	// 新浪
	public static com.sina.weibo.sdk.a.a.a sinaSsoHandler;
	// 新浪微博授权对象
	private a_2 weiboAuth;
	// 微信相关
	IWXAPI wxApi;
	public static String lastLoginToken = null;
	public static String lastLoginCode = null;

	/**
	 * Built when the fragment is constructed, so it exists before loginQq hands it to
	 * tencentApi.login.
	 */
	IUiListener qqLoginListener = new QqUserInfoCallback(this);

	/**
	 * 从 QQ 授权结果中保存 AccessToken 与 OpenId，返回 OpenId
	 */
	String parseQqToken(JSONObject jsonObject) {
		// A missing key makes getString throw, and the catch returns null. If all three keys exist
		// but one is empty, nothing is stored on tencentApi, yet the openid is still returned.
		String openId;
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
				tencentApi.setAccessToken(token, expires);
				tencentApi.setOpenId(openId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			openId = null;
		}
		return openId;
	}

	void fetchQqUserInfo(String openId) {
		// Proceeds only when initData has created tencentApi and it reports a valid session, for
		// example after parseQqToken stored the token. Otherwise only a failure toast appears.
		if (tencentApi != null && tencentApi.isSessionValid()) {
			QqLoginListener listener = new QqLoginListener(this, openId);
			qqUserInfo = new UserInfo(context, tencentApi.getQQToken());
			qqUserInfo.getUserInfo(listener);
		} else {
			ToastUtil.showToast(context, "登录失败");
		}
	}

	class QqAuthListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// The toast shows first; onQqAuthResult has an empty body in this class.
			ToastUtil.showToast(context, "登录成功");
			onQqAuthResult((JSONObject) response);
		}

		protected void onQqAuthResult(JSONObject jsonObject) {
		}

		@Override
		public void onError(UiError error) {
			ToastUtil.showToast(context, "登录失败");
		}

		@Override
		public void onCancel() {
			ToastUtil.showToast(context, "登录取消");
		}
	}

	class SinaAuthListener implements com.sina.weibo.sdk.a.c {

		@Override
		public void a(Bundle values) {
			// Replaces authInfo with one built from the result bundle. If its check passes, the
			// token is saved and a lookup runs for the numeric uid; otherwise a failure toast is
			// shown.
			authInfo = com.sina.weibo.sdk.a.b.a(values);
			if (authInfo.a()) {
				// 保存 Token
				WeiboSessionStore.writeAccessToken(context, authInfo);
				final com.sina.weibo.sdk.e.f usersApi = new com.sina.weibo.sdk.e.f(context,
						"YOUR_WEIBO_APP_KEY", authInfo);
				// parseLong throws NumberFormatException when "uid" is absent (default "") or not
				// numeric.
				final long tid = Long.parseLong(values.getString("uid", ""));
				// The user lookup runs off the calling thread. Its result goes to handler with
				// what 0, so SinaLoginHandler handles it on the handler's looper.
				new Thread(new Runnable() {

					@Override
					public void run() {
						String userInfo = usersApi.a(tid);
						Message msg = handler.obtainMessage();
						msg.what = 0;
						msg.obj = userInfo;
						handler.sendMessage(msg);
					}
				}).start();

			}
			else {
				String code = values.getString("code");
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					// For example, code 123 gives "授权失败" followed by a line "Obtained the code:
					// 123".
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}

		}

		@Override
		public void a() {
			Toast.makeText(context, "授权取消", Toast.LENGTH_LONG).show();
		}

		@Override
		public void a(com.sina.weibo.sdk.d.c e) {
			Toast.makeText(context, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Loaded from WeiboSessionStore in initData and replaced whenever SinaAuthListener receives a
	 * result bundle.
	 */
	public com.sina.weibo.sdk.a.b authInfo;

	Handler handler = new SinaLoginHandler(this);

	@Override
	public void onScrollStateChanged2(int scrollState) {

	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onUserLeave() {

	}

	@Override
	public void onDestroy() {
		// Unregisters only when a receiver was set; the activity must still be attached at this
		// point.
		if (receiver!=null) {
			getLoginActivity().unregisterReceiver(receiver);
		}
		
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Refreshes the success text each time the fragment becomes visible again after being
		// hidden.
		if (!hidden) {
			showLoginSuccess();
		}
		super.onHiddenChanged(hidden);
	}

	public void showLoginSuccess() {
		if (getLoginActivity() != null) {
			User user = null;
			if (getLoginActivity()!=null) {
				user = getLoginActivity().getUserManager().getCurrentUser();
			}
			// Updates only when a user is logged in and loginSuccessText exists; nickname "abc"
			// gives "abc   登录成功" with three spaces.
			if (user != null && loginSuccessText != null) {
				loginSuccessText.setText(String.format("%s   登录成功", user.nickname));
			}
		}
	}
}
