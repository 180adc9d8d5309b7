/*
 * Profile-editing screen: it shows the avatar, nickname, sex, signature and region, and lists four
 * account rows that can be bound or unbound. initData reads the User from the fragment arguments
 * and fills the views that findViews located, so findViews must run first. It then creates the QQ,
 * Weibo and WeChat clients, registers a "binding" broadcast receiver and requests the
 * bound-account list. The avatar flow is camera or gallery, then onActivityResult, then cropImage,
 * then the crop result, then saveAvatarBitmap, then uploadAvatar. The adapter draws each row by
 * comparing the fixed displayAccounts against the server's bindingAccounts and the login type in
 * boundType.
 */
package com.ixnodor.view.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.http.RequestParams;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.util.DensityUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.activity.WeiboSessionStore;
import com.ixnodor.model.User;
import com.ixnodor.model.UserBinding;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.util.ToastUtil;
import com.ixnodor.util.ApiUrls;
import com.ixnodor.view.shapeimageview.CircularImageView;
import com.ixnodor.view.ui.MyListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

public class EditProfileFragment extends BaseFragment2 {
	/**
	 * Account type strings. They are compared with UserBinding types from the server in getView
	 * and sent as the "type" parameter of bind and unbind requests.
	 */
	private static final String WEIXIN_TYPE = "weixin";
	private static final String QQ_TYPE = "qq";
	private static final String SINA_TYPE = "sina";

	public static final String WECHAT_BINDING = "wechat_binding";
	public static final String PHONE_TYPE = "phone";

	/**
	 * Request codes that onActivityResult uses to tell gallery, camera and crop results apart;
	 * each value must stay distinct.
	 */
	public static int REQUEST_PICK_IMAGE = 1;
	public static int REQUEST_CAPTURE_IMAGE = 16;
	public static int REQUEST_CROP_IMAGE = 17;

	ProgressBar progressBar;
	RelativeLayout progressLayout;
	TextView nicknameText;
	TextView sexText;
	TextView signatureText;
	private RelativeLayout geographyLayout, nicknameLayout, sexLayout;
	TextView geographyText;
	private ImageButton titleLeftButton, titleRightButton;
	private TextView titleText;
	private CircularImageView userIcon;
	private BindingReceiver bindingReceiver;

	public PopupWindow signaturePopup;
	public PopupWindow sexPopup;

	private WeiboAuth weiboAuth;
	/**
	 * A new handler is created on every loginSina call and replaces the previous one here.
	 */
	public static SsoHandler sinaSsoHandler;
	private Tencent tencent;
	IWXAPI wxApi;

	/**
	 * Taken from the arguments in initData. AvatarUploadTask later updates its cacheKey and
	 * headUrl, and the edit listeners pass it on to sub-screens.
	 */
	User userProfile;

	public interface OnBackPressedListener {
		void onBack();
	}

	private File cameraFile, avatarFile;
	OnBackPressedListener onBackListener;

	private Oauth2AccessToken weiboToken;
	IUiListener qqListener = new ProfileLoadCallback(this);
	/**
	 * Filled by BindingListHandler, which clears the old list and then assigns a new object. Read
	 * this field each time instead of keeping the list.
	 */
	ArrayList<UserBinding> bindingAccounts = new ArrayList<UserBinding>();
	/**
	 * The four fixed rows, in the order sina, qq, weixin, phone; they set the adapter's row count.
	 */
	ArrayList<UserBinding> displayAccounts = new ArrayList<UserBinding>();

	AccountBindingAdapter accountAdapter;

	public OnBackPressedListener getOnBackListener() {
		return onBackListener;
	}

	public void setOnBackListener(OnBackPressedListener onBackListener) {
		this.onBackListener = onBackListener;
	}

	private MyListView bindingListView;
	String currentBindingType;
	/**
	 * The type the current user logged in with. The row of that type hides its bind button.
	 */
	private String boundType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getMainActivity();
	}

	@Override
	public HttpClient2 getApiClient() {
		return getMainActivity().getHttpClient();
	}

	public MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}

	@Override
	public void initData() {

        Bundle bundle = getArguments();
        // Precondition: the arguments must hold a User under this key. The fields read below,
        // including sex and content, are used without null checks.
        userProfile = (User) bundle.get("tplus_userbean_key");
        // The 66dp icon size is converted to pixels for the current screen. The cached file is
        // named by cacheKey in the data directory, so a new cacheKey from an avatar upload points
        // at a different file.
        int size = DensityUtil.dpToPx(context, 66.0F);
        ImageRequest icon = new ImageRequest(new File(StoragePaths.getDataDir(), userProfile.cacheKey));
        icon.setSize(size, size);
        icon.setCompressFormat(Bitmap.CompressFormat.JPEG);
        icon.setUrl(userProfile.headUrl);
        icon.setDefaultImage(R.drawable.default_user_icon);
        getMainActivity().getImageLoader().displayImage(icon, userIcon);

		nicknameText.setText(userProfile.nickname);

		String sex = "";
		// Only "male" maps to the first label; every other value, including "female", gets the
		// second.
		if (userProfile.sex.equals("male")) {
			sex = "男";
		} else if (userProfile.sex.equals("female")) {
			sex = "女";
		} else {
			sex = "女";
		}
		sexText.setText(sex);

		// An empty signature shows a hint text instead, so the field never appears blank.
		if (!userProfile.content.equals("")) {
			signatureText.setText(userProfile.content);
		} else {
			signatureText.setText("点击文字编辑个性签名");
		}

		// loginQq, loginSina and loginWeixin use these clients, so they must not be called before
		// initData has run.
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getMainActivity());
		weiboAuth = new WeiboAuth(getMainActivity(), "YOUR_WEIBO_APP_KEY",
				ApiUrls.sinaCallbackUrl(),
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		weiboToken = WeiboSessionStore.read(getMainActivity());

		wxApi = WXAPIFactory.createWXAPI(getMainActivity(), "YOUR_WEIXIN_APP_ID");
		wxApi.registerApp("YOUR_WEIXIN_APP_ID");

		// Each received broadcast passes its "code" extra to loginWeixin. onDestroyView
		// unregisters this receiver, so registration and unregistration stay paired per view.
		bindingReceiver = new BindingReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("binding");
		// From API 33, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this
		// receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getMainActivity().registerReceiver(bindingReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getMainActivity().registerReceiver(bindingReceiver, filter);
		}

		boundType = TplusApplication.getInstance().getCurrentUser().type;

        // The rows are only ever added, never cleared, so running initData twice on the same
        // instance would list every account twice.
        initDefaultAccounts();

		accountAdapter = new AccountBindingAdapter();
		bindingListView.setAdapter(accountAdapter);

		// Municipalities and special regions show only province and city
		if (!TextUtils.isEmpty(userProfile.province)) {
			if (userProfile.province.equals("北京") || userProfile.province.equals("天津")
					|| userProfile.province.equals("上海") || userProfile.province.equals("重庆")
					|| userProfile.province.equals("香港") || userProfile.province.equals("澳门")
					|| userProfile.province.equals("台湾")) {
				geographyText.setText(userProfile.province + " - " + userProfile.city);
			} else if (userProfile.province.equals("国外")) {
				geographyText.setText(userProfile.province);
			} else {
				geographyText.setText(userProfile.province + " - " + userProfile.city + " - " + userProfile.area);
			}
		} else {
			geographyText.setText("");
		}

		// This comes after accountAdapter is assigned because BindingListHandler.onFinish2 calls
		// notifyDataSetChanged on it.
		loadBindingAccounts();
	}

    private void initDefaultAccounts() {
        UserBinding sina = new UserBinding();
        sina.setType(SINA_TYPE);
        displayAccounts.add(sina);
        UserBinding qq = new UserBinding();
        qq.setType(QQ_TYPE);
        displayAccounts.add(qq);
        UserBinding wechat = new UserBinding();
        wechat.setType(WEIXIN_TYPE);
        displayAccounts.add(wechat);
        UserBinding phone = new UserBinding();
        phone.setType(PHONE_TYPE);
        displayAccounts.add(phone);
    }

	final void loadBindingAccounts() {
		// Both progress views are hidden again by BindingListHandler.onFinish2, whether the
		// request succeeds or fails.
		progressBar.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.VISIBLE);
		getApiClient().get(getMainActivity(), ApiUrls.bindingListUrl(),
				new BindingListHandler(this));
	}

	final void loginQq() {
		tencent.login(getActivity(), "all", qqListener);
	}

	final void loginSina() {
		sinaSsoHandler = new SsoHandler(getMainActivity(), weiboAuth);
		sinaSsoHandler.authorize(new SinaAuthListener());
	}

	/**
	 * Returns the openid whenever all three keys are present, even if one of them is empty. The
	 * token is set on the Tencent client only when all three are non-empty. If a key is missing,
	 * getString throws, the exception is caught and null is returned, e.g. a response with
	 * access_token and expires_in but no openid gives null.
	 */
	String parseQqToken(JSONObject values) {
		String access_token;
		String expires_in;
		String openId;

		try {
			access_token = values.getString("access_token");
			expires_in = values.getString("expires_in");
			openId = values.getString("openid");
			if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(expires_in)
					&& !TextUtils.isEmpty(openId)) {
				tencent.setAccessToken(access_token, expires_in);
				tencent.setOpenId(openId);
			}
			return openId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

    /**
     * An empty vcode is left out of the request. The reply goes to BindPhoneCallback, and the
     * progress views stay shown until something hides them.
     */
    void bindAccount(String uid, String type, String vcode) {
        progressBar.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("type", type);
        if (!"".equals(vcode)) {
            params.put("vcode", vcode);
        }
        getApiClient().post(getMainActivity(), ApiUrls.bindingUrl(), params, new BindPhoneCallback(this));
    }

	void bindQq(String openId) {
		bindAccount(openId, QQ_TYPE, "");
	}

	@Override
	protected void onViewCreated(View contentView) {
	}

	@Override
	public void findViews(View contentView) {
		titleLeftButton = (ImageButton) contentView.findViewById(R.id.title_left);
		titleLeftButton.setImageResource(R.drawable.top_back_iv);
		titleRightButton = (ImageButton) contentView.findViewById(R.id.title_right);
		titleRightButton.setVisibility(View.GONE);
		titleText = (TextView) contentView.findViewById(R.id.title_txt);
		titleText.setText("编辑资料");
		userIcon = (CircularImageView) contentView.findViewById(R.id.user_icon);
		nicknameText = (TextView) contentView.findViewById(R.id.user_nickname);
		sexText = (TextView) contentView.findViewById(R.id.user_sex);
		signatureText = (TextView) contentView.findViewById(R.id.user_signature);

		nicknameLayout = (RelativeLayout) contentView
				.findViewById(R.id.nickname_layout);
		sexLayout = (RelativeLayout) contentView
				.findViewById(R.id.sex_layout);

		bindingListView = (MyListView) contentView.findViewById(R.id.binding_lv);
		progressBar = (ProgressBar) contentView.findViewById(R.id.person_progressBar);
		progressLayout = (RelativeLayout) contentView.findViewById(R.id.person_layout);
		geographyLayout = (RelativeLayout) contentView.findViewById(R.id.geography_layout);
		geographyText = (TextView) contentView.findViewById(R.id.geography_tx);
	}

	@Override
	public void bindListeners() {
		geographyLayout.setOnClickListener(new LocationEditClickListener(this));

		userIcon.setOnClickListener(new AvatarClickListener(this));


		nicknameLayout.setOnClickListener(new NicknameClickListener(this));

		sexLayout.setOnClickListener(new SexClickListener(this));

		signatureText.setOnClickListener(new SignatureClickListener(this));

		titleLeftButton.setOnClickListener(new BackClickListener2(this));
	}

	/**
	 * Each time the cache setting is queried, the back listener is notified first; the parent's
	 * answer is then returned unchanged.
	 */
	@Override
	public boolean isCacheEnabled() {
		if (onBackListener != null) {
			onBackListener.onBack();
		}
		return super.isCacheEnabled();
	}

	/**
	 * avatarPath stays null if saveAvatarBitmap has not set avatarFile. The user's token
	 * authorises the upload.
	 */
	private void uploadAvatar(ProgressDialog dialog) {
		String avatarPath = null;
		if (avatarFile != null) {
			avatarPath = avatarFile.getAbsolutePath();
		}
		new AvatarUploadTask(this, avatarPath, userProfile.token, getMainActivity(), dialog).execute(new Void[0]);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return layoutInflater.inflate(R.layout.change_info_view, container, false);
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public void onDestroyView() {
		// This pairs with the registration in initData.
		getMainActivity().unregisterReceiver(bindingReceiver);

		super.onDestroyView();
	}

	/**
	 * Holds one row's views in the row's tag, so recycled rows skip the findViewById calls.
	 */
	static class AccountViewHolder {
		TextView bindingText;
		private ImageView avatarView;
		private TextView nameText;
		private TextView phoneText;
	}

	public class AccountBindingAdapter extends BaseAdapter {
		// The outer fragment, for the row listeners (BindClickListener).
		final EditProfileFragment owner = EditProfileFragment.this;
		private LayoutInflater inflater;

		/**
		 * The inflater comes from the host activity, so the adapter must be created while the
		 * fragment is attached.
		 */
		public AccountBindingAdapter() {
			inflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
            return displayAccounts.size();
		}

		@Override
		public Object getItem(int position) {
			return displayAccounts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String type = displayAccounts.get(position).getType();
			boolean bound = false;
			String phone = "";
			// Scans every binding: the last phone binding's uid becomes the phone number, and any
			// binding whose type matches this row marks the row bound.
			for (int i = 0; i < bindingAccounts.size(); ++i) {
				UserBinding userBinding = bindingAccounts.get(i);
				if (userBinding.getType().equals(PHONE_TYPE)) {
					phone = userBinding.getUid();
				}
				if (type.equals(userBinding.getType())) {
					bound = true;
				}
			}
			AccountViewHolder viewHolder;

			// A recycled row reuses its holder. Each branch below sets text, icon and visibility
			// again so that no state is left over from the row's previous position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_account_binding,
						parent, false);
				viewHolder = new AccountViewHolder();
				viewHolder.avatarView = (ImageView) convertView
						.findViewById(R.id.sina_img);
				viewHolder.nameText = (TextView) convertView
						.findViewById(R.id.sina_tx);
				viewHolder.bindingText = (TextView) convertView
						.findViewById(R.id.sina_binding);
				viewHolder.phoneText = (TextView) convertView
						.findViewById(R.id.phone_tx);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (AccountViewHolder) convertView.getTag();
			}

			if (SINA_TYPE.equals(type)) {
				viewHolder.nameText.setText("新浪微博");
				viewHolder.avatarView.setImageResource(R.drawable.sina);
                // The Sina branch makes the button visible only inside this check. The other
                // branches make it visible before their check and hide it again for the login
                // type.
                if (!SINA_TYPE.equals(boundType)) {
                    viewHolder.bindingText.setVisibility(View.VISIBLE);
                    if (!bound) {
                        viewHolder.bindingText.setText("绑定");
                        viewHolder.bindingText.setBackgroundColor(0xFF5B90FF);
                    } else {
                        viewHolder.bindingText.setText("解绑");
                        viewHolder.bindingText.setBackgroundColor(0xFFACACAC);
                    }
                } else {
                    viewHolder.bindingText.setVisibility(View.GONE);
                }
			} else if (QQ_TYPE.equals(type)) {
				viewHolder.bindingText.setVisibility(View.VISIBLE);
				viewHolder.nameText.setText("QQ账号");
				viewHolder.avatarView.setImageResource(R.drawable.qq);
                if (!QQ_TYPE.equals(boundType)) {
                    if (!bound) {
                        viewHolder.bindingText.setText("绑定");
                        viewHolder.bindingText.setBackgroundColor(0xFF5B90FF);
                    } else {
                        viewHolder.bindingText.setText("解绑");
                        viewHolder.bindingText.setBackgroundColor(0xFFACACAC);
                    }
                } else {
                    viewHolder.bindingText.setVisibility(View.GONE);
                }
			} else if (WEIXIN_TYPE.equals(type)) {
				viewHolder.bindingText.setVisibility(View.VISIBLE);
				viewHolder.nameText.setText("微信账号");
				viewHolder.avatarView.setImageResource(R.drawable.wechat);
                if (!WEIXIN_TYPE.equals(boundType)) {
                    if (!bound) {
                        viewHolder.bindingText.setText("绑定");
                        viewHolder.bindingText.setBackgroundColor(0xFF5B90FF);
                    } else {
                        viewHolder.bindingText.setText("解绑");
                        viewHolder.bindingText.setBackgroundColor(0xFFACACAC);
                    }
                } else {
                    viewHolder.bindingText.setVisibility(View.GONE);
                }
			} else if (PHONE_TYPE.equals(type)) {
				viewHolder.bindingText.setVisibility(View.VISIBLE);
				viewHolder.nameText.setText("手机号");
				viewHolder.avatarView.setImageResource(R.drawable.phone);
                if (!PHONE_TYPE.equals(boundType)) {
                    if (!bound) {
                        viewHolder.bindingText.setText("绑定");
                        viewHolder.bindingText.setBackgroundColor(0xFF5B90FF);
                    } else {
                        viewHolder.phoneText.setVisibility(View.VISIBLE);
                        // Masks the middle four digits when the uid has at least 11 characters,
                        // e.g. "12345678901" becomes "123****8901" after the prefix. A shorter uid
                        // leaves the text empty.
                        String subPhone = "";
                        if (phone.length() >= 11) {
                            subPhone = "已绑定" + phone.substring(0, 3) + "****"
                                    + phone.substring(7, phone.length());
                        }
                        viewHolder.phoneText.setText(subPhone);
                        viewHolder.bindingText.setText("已绑定");
                        viewHolder.bindingText.setBackgroundColor(0xFFACACAC);
                    }
                } else {
                    viewHolder.bindingText.setVisibility(View.GONE);
                }
			}

			// A new listener is attached on every draw, so it always carries the holder and
			// position the row currently shows.
			viewHolder.bindingText.setOnClickListener(new BindClickListener(this, viewHolder, position));
			return convertView;
		}
	}

	/**
	 * Sets the token as a common parameter on the shared HTTP client before posting, so later
	 * requests through that client also carry it. SexUpdateHandler receives the new value, the
	 * dialog and the popup.
	 */
	void updateSex(ProgressDialog dialog, String sex, PopupWindow popupWindow) {
		dialog.show();
		getMainActivity().getHttpClient().setCommonParam("token", userProfile.token);
		RequestParams params = new RequestParams();
		params.put("sex", sex);

		getMainActivity().getHttpClient().post(getMainActivity(), ApiUrls.updateSexUrl(), params,
				new SexUpdateHandler(this, sex, dialog, popupWindow));
	}

	/**
	 * Builds a fresh dialog on each call; the caller decides when to show it.
	 */
	final ProgressDialog createProgressDialog() {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("提交中");
		dialog.setCanceledOnTouchOutside(true);
		dialog.setMax(100);
		dialog.setCancelable(false);
		return dialog;
	}

	private class BindingReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Assumes the broadcast carries extras, since getString is called on them without a
			// null check.
			Bundle extras = intent.getExtras();
			String code = extras.getString("code");

			loginWeixin(code);
		}
	}

	public void loginWeixin(String code) {
		// The four format arguments fill the URL template in order: app id, app secret, the
		// received code and the grant type. WeixinBindCallback handles the reply.
		getApiClient().get(
				getMainActivity(),
				String.format(ApiUrls.weixinAccessTokenUrl(), "YOUR_WEIXIN_APP_ID",
						"YOUR_WEIXIN_APP_SECRET", code, "authorization_code"),
				new WeixinBindCallback(this));
	}

	public void captureImage() {
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// A camera output file is set only when external storage is mounted. Otherwise cameraFile
		// keeps its earlier value, which the capture branch of onActivityResult does not read
		// without storage.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cameraFile = new File(Environment.getExternalStorageDirectory(),
					"temp.jpg");
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		}
		startActivityForResult(captureIntent, REQUEST_CAPTURE_IMAGE);
	}

	public void pickImageFromGallery() {
		Intent pickerIntent = new Intent(Intent.ACTION_PICK);
		pickerIntent.setType("image/*");
		startActivityForResult(pickerIntent, REQUEST_PICK_IMAGE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A gallery result is used whenever it has data, whatever the result code. A camera result
		// needs RESULT_OK and mounted storage. A crop result reads the bitmap that cropImage asked
		// to be returned inline.
		if (requestCode == REQUEST_PICK_IMAGE) {
			if (data != null) {
				Uri uri = data.getData();
				cropImage(uri);
			}
		} else if (requestCode == REQUEST_CAPTURE_IMAGE && resultCode == Activity.RESULT_OK) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Uri uri = Uri.fromFile(cameraFile);
				cropImage(uri);
			} else {
				Toast.makeText(getMainActivity(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == REQUEST_CROP_IMAGE) {
			if (data != null) {
				Bitmap photo = (Bitmap) data.getParcelableExtra("data");

				if (photo != null) {
					userIcon.setImageBitmap(photo);

					// This save runs before the upload because uploadAvatar reads avatarFile. Its
					// boolean result is not checked, so a failed save leaves avatarFile null or
					// pointing at an older file.
					saveAvatarBitmap(photo);
					uploadAvatar(createProgressDialog());
				}
			}
			// On the gallery path cameraFile can be null. The resulting exception is caught here,
			// so the crop handling still completes.
			try {
				cameraFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks for a square 1:1 crop scaled to 250 by 250 pixels and returned in the result's "data"
	 * extra, which the crop branch of onActivityResult reads.
	 */
	private void cropImage(Uri uri) {
        Intent intent = new Intent(
                "com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
	}

	/**
	 * Returns false when storage is not mounted or the file cannot be opened. Otherwise it writes
	 * the bitmap as JPEG at quality 100 to a fixed path, overwriting any previous avatar, and
	 * always closes the stream.
	 */
	private boolean saveAvatarBitmap(Bitmap bitmap) {
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}
		FileOutputStream fileOutputStream = null;
		try {
			File sdcardDir = Environment.getExternalStorageDirectory();
			avatarFile = new File(sdcardDir.getPath() + "/tjia/user_icon/icon.jpg");
			// Creates the missing directories first, since opening a FileOutputStream does not
			// create them.
			avatarFile.getParentFile().mkdirs();
			fileOutputStream = new FileOutputStream(sdcardDir.getPath() + "/tjia/user_icon/icon.jpg");

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (fileOutputStream == null) {
			return false;
		}

		try {
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
		} finally {
			try {
				fileOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Mirrors bindAccount without a vcode. UnbindCallback handles the reply.
	 */
	void unbindAccount(String uid, String type) {
		progressBar.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("type", type);
		getApiClient().post(getMainActivity(), ApiUrls.bindingCancelUrl(), params, new UnbindCallback(this));
	}

	public void onResumeFragment() {
	}

	public void onBindingStateChanged(int state) {
	}

	/**
	 * A valid Weibo token is saved, then a bind request is sent with the uid from the bundle, or
	 * an empty uid if none is present. An invalid token shows a failure toast, with the returned
	 * code appended when there is one.
	 */
	private class SinaAuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			weiboToken = Oauth2AccessToken.parseAccessToken(values);
			if (weiboToken.isSessionValid()) {
				WeiboSessionStore.save(getMainActivity(), weiboToken);
				String uid = values.getString("uid", "");
				bindAccount(uid, SINA_TYPE, "");
			} else {
				String code = values.getString("code");
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				ToastUtil.showToast(getMainActivity(), message);
			}
		}

		@Override
		public void onCancel() {
			ToastUtil.showToast(getMainActivity(), "授权取消");
		}

		@Override
		public void onWeiboException(WeiboException e) {
			ToastUtil.showToast(getMainActivity(), "Auth exception : " + e.getMessage());
		}
	}

	/**
	 * onComplete casts the response to JSONObject and hands it to onQqToken, which does nothing in
	 * this class. Errors and cancellation only show a toast.
	 */
	class QqAuthListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			JSONObject obj = (JSONObject) response;
			onQqToken(obj);
		}

		protected void onQqToken(JSONObject obj) {
		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(context, "登录错误", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(context, "登录取消", Toast.LENGTH_SHORT).show();
		}
	}
}
