/*
 * Runs the app's main screen: a bottom bar of four tabs whose fragments are created on first
 * selection and then only shown or hidden, plus routing for launch and notification intents, the
 * photo publish result chain, location updates and chat callbacks. onCreate sets up push, adds
 * signature headers to the shared HTTP client, starts location, puts the cached user in the
 * session, routes the launch intent and registers the chat listener and broadcast receivers.
 * initViews builds the tab views and the home fragment, and onAfterInit attaches the tab click
 * listeners. The unread dot is refreshed through a delayed UnreadDotUpdater after resume, notify
 * changes and returns from sub pages.
 */
package com.ixnodor.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeNotify;
import com.gotye.api.GotyeUser;
import com.gotye.api.listener.LoginListener;
import com.gotye.api.listener.NotifyListener;
import com.hike.libary.http.RequestParams;
import com.hike.libary.prefs.PrefsStore;
import com.hike.libary.util.DebugConfig;
import com.igexin.sdk.PushManager;
import com.ixnodor.R;
import com.ixnodor.appdownload.DownApkService;
import com.ixnodor.model.StartPage;
import com.ixnodor.model.Tag;
import com.ixnodor.model.User;
import com.ixnodor.service.CacheCleaningService;
import com.ixnodor.task.ImageSyncManager;
import com.ixnodor.util.BackPressExitUtil;
import com.ixnodor.util.ChatUtil;
import com.ixnodor.util.EventLogger;
import com.ixnodor.util.HashUtil;
import com.ixnodor.util.ShareHelper;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.util.ToastUtil;
import com.ixnodor.util.ApiUrls;
import com.ixnodor.view.fragment.BaseFragment2;
import com.ixnodor.view.fragment.ChatDialogFragment;
import com.ixnodor.view.fragment.EditProfileFragment;
import com.ixnodor.view.fragment.HomeFragment;
import com.ixnodor.view.fragment.HomePagerFragment;
import com.ixnodor.view.fragment.ImageCropFragment;
import com.ixnodor.view.fragment.LabelDetailFragment;
import com.ixnodor.view.fragment.MessageFragment;
import com.ixnodor.view.fragment.PhoneBindingFragment;
import com.ixnodor.view.fragment.SearchHomeFragment;
import com.ixnodor.view.fragment.UserCenterFragment2;
import com.ixnodor.view.ui.BtmMainLayout;
import com.ixnodor.view.ui.MainLayout;
import com.ixnodor.view.ui.MsgMainLayout;
import com.ixnodor.view.ui.ProgressHud;
import com.umeng.update.UmengUpdateAgent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MainActivity extends AbstractActivity implements LoginListener,
		NotifyListener, com.sina.weibo.sdk.api.share.f.b {
	/**
	 * tabLayoutIds and tabIconIds are parallel: index i holds the layout and the icon of tab i, in
	 * the order TAB_HOME to TAB_MINE (0 to 3). The three arrays below are sized from them, so a
	 * new tab needs an entry in both id arrays at the same index.
	 */
	private final int[] tabLayoutIds = { R.id.left_item_text_layout,
			R.id.left_item_expore_layout, R.id.left_item_msg_layout,
			R.id.right_item_text_layout };

	private final int[] tabIconIds = { R.id.left_item_text,
			R.id.left_item_expore, R.id.left_item_msg, R.id.right_item_text };

	RelativeLayout[] tabLayouts = new RelativeLayout[tabLayoutIds.length];
	ImageView[] tabIcons = new ImageView[tabIconIds.length];
	/**
	 * Stays null until a tab is first selected, except index 0, which initViews fills. Once an
	 * entry is set, switchToFragment only shows or hides it.
	 */
	BaseFragment2[] tabFragments = new BaseFragment2[tabIconIds.length];
	/**
	 * TabClickListener calls selectTab only when the clicked index differs from this, so clicking
	 * the selected tab only replays the animation.
	 */
	int currentTab = 0;

	private static final int TAB_HOME = 0;
	private static final int TAB_DISCOVER = 1;
	private static final int TAB_MESSAGE = 2;
	private static final int TAB_MINE = 3;

	private HomeFragment homeFragment;
	private boolean locationStarted;
	private LocationClient locationClient = null;
	private BDLocationListener locationListener = new LocationCallback();
	private String photoPath;
	private long lastUpdateTime;
	GotyeAPI gotyeApi;
	ProgressHud loadingDialog;
	private ImageView customButton;
	/**
	 * The location callback sends the user statistics request only while this is -1.
	 */
	int pendingRequestCode = -1;
	private static final String OLD_REQUEST_CODE_KEY = "oldRequestCode";
	/**
	 * Restored from the saved state in onCreate and written back in onSaveInstanceState under
	 * OLD_REQUEST_CODE_KEY, so it survives recreation of the activity.
	 */
	private int savedRequestCode = -1;
	/**
	 * Chooses between update and insert in saveContactPhoto: positive means a photo row is
	 * updated.
	 */
	private long rawContactId;
	private BtmMainLayout bottomLayout;
	private MainLayout mainLayout;
	private MsgMainLayout msgMainLayout;
	ImageView unreadMsgDot;
	/**
	 * Read from the "isNotification" extra in initViews and onNewIntent; handleLaunchIntent uses
	 * it to pick notification routing or start page routing.
	 */
	private boolean isNotification = false;
	public ShareHelper appContext;
	private PublishBroadcastReceiver publishReceiver;
	/**
	 * Both receivers are registered in registerReceivers and unregistered in onDestroy.
	 */
	private BroadcastReceiver newMsgReceiver = new NewMessageReceiver(this);
	private BroadcastReceiver freshReceiver = new PublishReceiver(this);

	public class LocationCallback implements BDLocationListener {
		final MainActivity activity = MainActivity.this;

		/**
		 * Every non-null result passes location.d() and location.e() to the application's latitude
		 * and longitude setters. Only when m() returns 161 are district, city and province also
		 * stored and sent as URL-encoded headers. The "ll" header is then set on each result.
		 */
		@Override
		public void a(BDLocation location) {
			if (location == null) {
				return;
			}
			TplusApplication app = (TplusApplication) getApplication();
			app.setLatitude(location.d());
			app.setLongitude(location.e());
			if (location.m() == 161) {
				app.setDistrict(location.u());
				app.setCity(location.t());
				app.setProvince(location.w());
				getHttpClient().addHeader("location", URLEncoder.encode(getSession().getCity()));
				getHttpClient().addHeader("province", URLEncoder.encode(getSession().getProvince()));
				getHttpClient().addHeader("district", URLEncoder.encode(getSession().getDistrict()));
			}

			getHttpClient().addHeader("ll", getSession().getLatLng());
			// With pendingRequestCode at -1, every location result sends another user statistics
			// GET, handled by RecordUserResponseHandler.
			if (pendingRequestCode == -1) {
				getHttpClient().get(context, ApiUrls.userStatisticsUrl(),
						new RecordUserResponseHandler(this));
			}
		}
	}

	/**
	 * Only the custom_btn id reacts: it logs the publish event and calls startPublish; any other
	 * view is ignored.
	 */
	private class CustomButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.custom_btn:
				EventLogger.onEvent(MainActivity.this, "home_发布", "点击发布");
				startPublish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * requestWindowFeature runs before super.onCreate because Android requires window features to
	 * be requested before content is added. The signature headers are added before any request is
	 * sent, and the cached user is put in the session before handleLaunchIntent, whose phone
	 * binding check reads it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DebugConfig.setDebug(true);

		PushManager.getInstance().initialize(this.getApplicationContext());
		PushManager.getInstance().turnOnPush(this);
		super.onCreate(savedInstanceState);
		appContext = new ShareHelper(this);
		reportSignature();

		// A non-null state means the activity is being recreated, so savedRequestCode is restored
		// from it.
		if (savedInstanceState != null) {
			savedRequestCode = savedInstanceState.getInt(OLD_REQUEST_CODE_KEY);
			// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
			// 来接收微博客户端返回的数据
			appContext.weiboShareApi.a(getIntent(), this);
		}

		Intent intent = getIntent();

		ImageSyncManager imageSyncManager = new ImageSyncManager(this);
		imageSyncManager.startSync();
		initLocation();
		UmengUpdateAgent.c(MainActivity.this);

		// The user stored under "user-cache" is deserialized and put in the session before the
		// intent is routed.
		String userString = PrefsStore.getInstance().getString(context, "user-cache", "");
		User user = User.deserialize(userString);
		getSession().setUser(user);
		handleLaunchIntent(isNotification, intent);
		initGotyeApi();
		registerReceivers();
		registerPublishReceiver();
	}

	/**
	 * A "publish_broadcast_start" broadcast makes PublishBroadcastReceiver switch to the home tab;
	 * onDestroy unregisters it.
	 */
	private void registerPublishReceiver() {
		// 注册广播接收，开始
		publishReceiver = new PublishBroadcastReceiver();
		IntentFilter intentFilter1 = new IntentFilter();
		intentFilter1.addAction("publish_broadcast_start");
		registerReceiver(publishReceiver, intentFilter1);
		// 注册广播接收，结束
	}

	/**
	 * This activity listens on the shared GotyeAPI instance until onDestroy removes it.
	 */
	private void initGotyeApi() {
		gotyeApi = GotyeAPI.getInstance();
		GotyeAPI.getInstance().addListener(this);
	}

	/**
	 * Builds the "node-ui" header from the first signing certificate: hash of the concatenation of
	 * the hashed public key string, the package name and the start time minus 1000 ms. "starttime"
	 * carries the start time itself. Any exception is only printed, and then neither header is
	 * added.
	 */
	private void reportSignature() {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(getPackageName(),
							PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfo.signatures;
			Signature signature = signatures[0];
			InputStream input = new ByteArrayInputStream(signature.toByteArray());
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(input);
			PublicKey pk = cert.getPublicKey();
			String pkString = pk.toString();
			long currentTime = System.currentTimeMillis();
			// For example, with currentTime 5000 the hashed string ends in the package name
			// followed by 4000, while "starttime" is "5000".
			getHttpClient().addHeader(
					"node-ui",
					HashUtil.hash(String.format("%s%s%s", HashUtil
							.hash(pkString), packageInfo.packageName, currentTime - 1000L)));
			getHttpClient().addHeader("starttime", "" + currentTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike onCreate, this re-reads isNotification from the new intent before routing it, so a
	 * notification tap on a running activity takes the notification branch.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		isNotification = intent.getBooleanExtra("isNotification", false);
		handleLaunchIntent(isNotification, intent);
		// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
		// 来接收微博客户端返回的数据
		appContext.weiboShareApi.a(intent, this);
	}

	/**
	 * Notification types 1, 4, 5, 6 and 7 load an atlas by id; 2 loads a user profile; 8 opens
	 * MessageFragment at position 1; -100 opens a chat with the serialized GotyeUser. Other types
	 * open nothing but still run the cleanup below.
	 */
	private void handleLaunchIntent(boolean isNotification, Intent intent) {
		if (isNotification) {

			int type = intent.getIntExtra("type", 0);
			if (type == 1
					|| type == 4
					|| type == 5
					|| type == 6
					|| type == 7) {
				String atlasId = intent.getStringExtra("atlasId");
				// With atlasId "42" the request goes to atlasGetUrl() followed by "?id=42".
				String atlasUrl = ApiUrls.atlasGetUrl() + "?id=" + atlasId;
				getHttpClient().get(context, atlasUrl, new MainListResponseHandler(this));

			} else if (type == 2) {
				String uid = intent.getStringExtra("userId");
				requestUserById(uid);
			} else if (type == 8) {
				MessageFragment messageFragment = new MessageFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("position", 1);
				messageFragment.setArguments(bundle);
				pushFragment(messageFragment, R.id.main_root, R.anim.push_left_in,
						R.anim.push_left_out, R.anim.in_righttoleft,
						R.anim.out_lefttoright);
			} else if (type == -100) {
				Object obj = intent.getSerializableExtra("user");
				GotyeUser user = (GotyeUser) obj;
				ChatDialogFragment.showChat(this, user, 0);
			}

			// Runs for every notification type: clears that type's notices, schedules an unread
			// dot refresh and cancels every notification of the app.
			ChatUtil.clearNotice(this, type);
			refreshUnreadDot();

			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
					.cancelAll();
		} else {
			// 检查是否需要显示手机绑定
			if (intent.getIntExtra("phone_status", -1) == 1) {
				// The binding dialog is shown only when phone_status is 1 and a logged-in user has
				// a null or empty phone.
				User user = getSession().getCurrentUser();
				if (user != null
						&& (user.phone == null || user.phone.equals(""))) {
					PhoneBindingFragment.showDialog(this);
				}
			}

			// The start page's type decides what its link means: a user id for "to_someone", JSON
			// of a Tag for "to_activity" or "to_brand", a download URL for "to_download" and a
			// page URL for "to_webview". Any other type does nothing.
			StartPage startPage = (StartPage) intent
					.getSerializableExtra("tplus_start_page_bean_key");
			if (startPage != null) {
				String pageType = startPage.type;
				if (pageType.equals("to_someone")) {
					// 转到某人
					String uid = startPage.link;
					requestUserById(uid);

				} else if (pageType.equals("to_activity")
						|| pageType.equals("to_brand")) {
					// 转到专场
					Tag lable = new Tag();
					// If the JSON cannot be parsed the error is only printed and the label page
					// still opens with whatever the Tag holds.
					try {
						lable.fillFromJsonString(startPage.link);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					LabelDetailFragment labelDetailFragment = new LabelDetailFragment();
					Bundle abel = new Bundle();
					abel.putSerializable("tplus_lablebean_key", lable);
					labelDetailFragment.setArguments(abel);
					showFragment(labelDetailFragment, R.id.main_root);
				} else if (pageType.equals("to_download")) {
					// 下载
					try {
						Intent i = new Intent(this, DownApkService.class);
						i.putExtra("Key_App_Name", startPage.name);
						i.putExtra("Key_Down_Url", startPage.link);
						// DownApkService gets the app name and the URL under "Key_App_Name" and
						// "Key_Down_Url"; a failure to start it is only printed.
						startService(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (pageType.equals("to_webview")) {
					// webview
					MyWebViewActivity.start(this, startPage.link);
				}

			}
		}
	}

	/**
	 * The value is put in the bundle before super saves the rest of the state.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt(OLD_REQUEST_CODE_KEY, savedRequestCode);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Returns true without adding items, so the menu is allowed to show with nothing in it.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public int getContainerId() {
		return R.id.main;
	}

	@Override
	protected void clearTempFile() {
	}

	@Override
	protected void onBeforeInit() {
	}

	/**
	 * Overrides the activity's cache directory so any caller asking this activity for it gets
	 * StoragePaths' download directory.
	 */
	@Override
	public File getCacheDir() {
		return StoragePaths.getDownloadDir();
	}

	@Override
	public String getPageName() {
		return null;
	}

	/**
	 * Fills the tab icon and layout arrays from the parallel id arrays, creates the HomeFragment
	 * as tab 0 and keeps it in homeFragment for getHomeFragment, then highlights tab 0.
	 */
	@Override
	protected void initViews() {
		Intent intent = getIntent();
		setContentView(R.layout.activity_main);
		// 获取tab 图标集合
		for (int i = 0; i < tabIconIds.length; i++) {
			tabIcons[i] = (ImageView) findViewById(tabIconIds[i]);
		}

		// 获取tab集合
		for (int i = 0; i < tabLayoutIds.length; i++) {
			tabLayouts[i] = (RelativeLayout) findViewById(tabLayoutIds[i]);
		}

		// 获取tab fragment集合
		isNotification = intent.getBooleanExtra("isNotification", false);
		homeFragment = new HomeFragment();
		addTabFragment(homeFragment);
		tabFragments[TAB_HOME] = homeFragment;
		unreadMsgDot = (ImageView) findViewById(R.id.unread_msg_dot);
		bottomLayout = (BtmMainLayout) findViewById(R.id.bottom_item_layout);
		customButton = (ImageView) findViewById(R.id.custom_btn);
		customButton.setOnClickListener(new CustomButtonClickListener());
				
		animateTabSelect(tabIcons[0], tabLayouts[0]);
		refreshUnreadDot();
	}

	/**
	 * Without a logged-in user this goes to login, which finishes this activity; otherwise
	 * CameraActivity opens with tplus_pic_type 1 under request code 1, which onActivityResult
	 * handles.
	 */
	public void startPublish() {
		if (getSession().getCurrentUser() == null) {
			gotoLogin();
		} else {
			Intent intentSelectAlbum = new Intent();
			intentSelectAlbum.setClass(MainActivity.this,
					CameraActivity.class);

			Bundle bundle = new Bundle();
			bundle.putInt("tplus_pic_type", 1);
			intentSelectAlbum.putExtras(bundle);
			startActivityForResult(intentSelectAlbum, 1);
		}		
	}

	/**
	 * Needs initViews to have filled tabLayouts first; each listener keeps the index of its tab.
	 */
	@Override
	protected void onAfterInit() {
		for (int i = 0; i < tabLayouts.length; i++) {
			tabLayouts[i].setOnClickListener(new TabClickListener(i));
		}
	}

	/**
	 * The Weibo SSO handler sees every result first, then both image loaders are unpaused. Request
	 * 1 is the camera: result 1 forwards the returned URI's path, result 3 the "path" extra,
	 * result 2 a list of picked images. Request 2 is the crop, whose result 3 forwards its path.
	 * Request 3 with result 4 forwards a path and an image list. Each forward opens
	 * PublishActivity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (EditProfileFragment.sinaSsoHandler != null) {
			EditProfileFragment.sinaSsoHandler.a(requestCode, resultCode, data);
		}
		getImageLoader().setPaused(false);
		getThumbnailLoader().setPaused(false);
		String path;
		if (requestCode == 1) {
			if (resultCode == 1) {
				if (data != null) {
					Intent intentEditPhoto = new Intent();
					Uri photoUri = data.getData();
					if (photoUri == null) {
						ToastUtil.showToast(context, "图片保存失败，请重试！");
					} else {
						Bundle bundle = new Bundle();
						path = photoUri.getPath();
						bundle.putString("path", path);
						intentEditPhoto.setClass(MainActivity.this,
								PublishActivity.class);
						intentEditPhoto.putExtras(bundle);
						startActivity(intentEditPhoto);
					}
				}
			} else if (resultCode == 3) {
				if (data != null) {
					Intent intentEditPhoto = new Intent();
					path = data.getStringExtra("path");

					Bundle bundle = new Bundle();
					bundle.putString("path", path);
					intentEditPhoto.setClass(MainActivity.this,
							PublishActivity.class);
					intentEditPhoto.putExtras(bundle);
					startActivity(intentEditPhoto);
				}
			} else if (resultCode == 2) {
				if (data != null) {
					ArrayList<String> selectImages = data
							.getStringArrayListExtra("custom_images");
					int type = data.getIntExtra("tplus_pic_type", -1);

					// One image goes to CropActivity under request code 2, but only when
					// tplus_pic_type is 1. More images go straight to publishing: for [a, b, c]
					// the path is a and custom_images is [b, c]. The subList is copied because it
					// is only a view and putStringArrayList takes an ArrayList.
					if (selectImages.size() == 1) {
						if (type == 1) {
							Intent i = new Intent();
							Bundle bundle = new Bundle();
							String pic0 = selectImages.get(0);
							bundle.putString("path", pic0);
							i.putExtras(bundle);
							i.setClass(MainActivity.this, CropActivity.class);
							startActivityForResult(i, 2);
						}
					} else if (selectImages.size() > 1) {
						Intent intentEditPhoto = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("path", selectImages.get(0));
						bundle.putStringArrayList("custom_images",
								new ArrayList<String>(selectImages.subList(1, selectImages.size())));
						intentEditPhoto.putExtras(bundle);
						intentEditPhoto.setClass(MainActivity.this,
								PublishActivity.class);
						startActivity(intentEditPhoto);
					}
				}
			}
		} else if (requestCode == 2) { // 裁剪结果
			if (resultCode == 3) {
				if (data != null) {
					Intent intentEditPhoto = new Intent();
					path = data.getStringExtra("path");

					Bundle bundle = new Bundle();
					bundle.putString("path", path);
					intentEditPhoto.setClass(MainActivity.this,
							PublishActivity.class);
					intentEditPhoto.putExtras(bundle);
					startActivity(intentEditPhoto);
				}
			}
		} else if (requestCode == 3) {
			if (resultCode == 4) {
				if (data != null) {
					Intent intentEditPhoto = new Intent();
					Bundle bundle = new Bundle();
					ArrayList<String> custom_images = data
							.getStringArrayListExtra("custom_images");
					bundle.putString("path", data.getStringExtra("path"));
					bundle.putStringArrayList("custom_images", custom_images);
					intentEditPhoto.putExtras(bundle);
					intentEditPhoto.setClass(MainActivity.this,
							PublishActivity.class);
					startActivity(intentEditPhoto);
				}
			}
		}
	}

	/**
	 * The branch is chosen by the rawContactId field, but both branches use the contact argument
	 * as the raw contact id. The update matches rows of that raw contact with the photo MIME type;
	 * the insert creates such a row.
	 */
	private void saveContactPhoto(Long contact, byte[] photo) {
		if (rawContactId > 0) {
			ContentValues values = new ContentValues();
			values.put(Photo.PHOTO, photo);

			String where = ContactsContract.Data.RAW_CONTACT_ID + "=? and "
					+ ContactsContract.Data.MIMETYPE + "=?";
			String[] params = new String[] { Long.toString(contact),
					Photo.CONTENT_ITEM_TYPE, };

			getContentResolver().update(ContactsContract.Data.CONTENT_URI,
					values, where, params);

		} else {
			ContentValues values = new ContentValues();
			values.put(ContactsContract.Data.RAW_CONTACT_ID, contact);
			values.put(ContactsContract.Data.MIMETYPE,
					Photo.CONTENT_ITEM_TYPE);
			values.put(Photo.PHOTO, photo);

			getContentResolver()
					.insert(ContactsContract.Data.CONTENT_URI, values);

		}
	}

	public String getPathFromUri(Uri contentUri, ContentResolver cr) {
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = cr.query(contentUri, proj, null, null, null);
		if (null == cursor) {
			res = new File(contentUri.toString()).getAbsolutePath().replace(
					"/file:", "");
		} else {
			if (cursor.moveToFirst()) {
				res = cursor.getString(cursor.getColumnIndex(proj[0]));
			}
			cursor.close();
		}
		return res;
	}

	/**
	 * The selected icon shrinks from scale 1 to 0.6 around its centre over 200 ms with a bounce,
	 * and BackgroundColorAnimationListener gets the selected tab. Every other tab's background is
	 * set to label_dot at once.
	 */
	void animateTabSelect(ImageView icon, RelativeLayout selectedTab) {
		for (RelativeLayout tab : tabLayouts) {
			if (tab == selectedTab) {
				ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.6f, 1,
						0.6f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnimation.setDuration(200);
				scaleAnimation.setInterpolator(new BounceInterpolator());
				scaleAnimation
						.setAnimationListener(new BackgroundColorAnimationListener(
								this, tab));
				icon.startAnimation(scaleAnimation);
			} else {
				tab.setBackgroundColor(getResources().getColor(
						R.color.label_dot));
			}
		}
	}

	/**
	 * The animation always runs on click, and the fragment switch only on a change of tab.
	 */
	private class TabClickListener implements View.OnClickListener {

		private int tab;

		public TabClickListener(int tab) {
			this.tab = tab;
		}

		@Override
		public void onClick(View v) {

			animateTabSelect(tabIcons[tab], tabLayouts[tab]);
			if (currentTab != tab) {
				currentTab = tab;
				selectTab(tab);
			}
		}
	}

	/**
	 * performClick goes through TabClickListener, so selectTab runs only if the mine tab was not
	 * already current. onUserLeave is then called on the mine fragment if it exists.
	 */
	public void refreshMineTab() {
		tabLayouts[TAB_MINE].performClick();
		if (tabFragments[TAB_MINE] != null) {
			tabFragments[TAB_MINE].onUserLeave();
		}
	}

	/**
	 * Home and discover open without login; message and mine need a current user, else gotoLogin
	 * finishes this activity. The first selection creates and adds the tab's fragment; later ones
	 * switch to it. currentTab is already updated when the login redirect happens.
	 */
	private void selectTab(int tab) {
		switch (tab) {
		case TAB_HOME:
			EventLogger.onEvent(this, "home_首页", "点击首页");
			if (tabFragments[tab] == null) {
				tabFragments[tab] = new HomeFragment();
				addTabFragment(tabFragments[tab]);
			} else {
				switchToFragment(tab);
			}
			break;

		case TAB_DISCOVER:
			EventLogger.onEvent(this, "home_发现", "点击发现");
			if (tabFragments[tab] == null) {
				tabFragments[tab] = new SearchHomeFragment();
				addTabFragment(tabFragments[tab]);
			} else {
				switchToFragment(tab);
			}
			break;
		case TAB_MESSAGE:
			EventLogger.onEvent(this, "home_消息", "点击消息");
			if (getSession().getCurrentUser() == null) {
				gotoLogin();
			} else {
				if (tabFragments[tab] == null) {
					tabFragments[tab] = new MessageFragment();
					addTabFragment(tabFragments[tab]);
				} else {
					switchToFragment(tab);
				}
			}
			break;
		case TAB_MINE:
			EventLogger.onEvent(this, "home_我的", "点击我的");
			if (getSession().getCurrentUser() != null) {
				if (tabFragments[tab] == null) {
					tabFragments[tab] = new UserCenterFragment2();
					addTabFragment(tabFragments[tab]);
				} else {
					switchToFragment(tab);
				}
			} else {
				gotoLogin();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A single transaction shows the target if it is hidden and reloads its images, and hides
	 * every other created fragment and recycles its images. commitAllowingStateLoss lets a switch
	 * after the state was saved go through without an exception, at the cost that it may be lost.
	 */
	void switchToFragment(int index) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		for (int i = 0; i < tabIcons.length; i++) {
			if (tabFragments[i] != null) {
				if (i == index) {
					if (tabFragments[i].isHidden()) {
						ft.show(tabFragments[i]);
						tabFragments[i].reloadImages();
					}
				} else {
					ft.hide(tabFragments[i]);
					tabFragments[i].recycleImages();
				}
			}
		}
		ft.commitAllowingStateLoss();
	}

	/**
	 * Always the same file name, for example "<image dir>/temp.jpg", so each call points at the
	 * same file.
	 */
	private String getTempImagePath() {
		return String.format("%s%s%s", StoragePaths.getImageDir()
				.getAbsolutePath(), File.separator, "temp.jpg");
	}

	/**
	 * Also sets photoPath as a side effect: at time 1000 the file is "<image dir>/1000.jpg".
	 * Returns null, leaving photoPath unchanged, when there is no image directory.
	 */
	private Uri createPhotoUri() {
		File imageDir = StoragePaths.getImageDir();
		if (imageDir == null) {
			return null;
		}

		photoPath = String.format("%s%s%s.jpg", imageDir.getAbsolutePath(),
				File.separator, System.currentTimeMillis());
		File photo = new File(photoPath);
		return Uri.fromFile(photo);
	}

	private void showImagePreview(Uri imageUri) {
		ImageCropFragment imageCropFragment = new ImageCropFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("path", imageUri.getPath());
		imageCropFragment.setArguments(bundle);
		pushFragment(imageCropFragment, R.id.main_root);

	}

	/**
	 * Back is always consumed. Any fragment whose canGoBack returns false blocks it. Otherwise the
	 * back stack is popped, and only when nothing was popped does BackPressExitUtil handle it.
	 * Every fragment in the manager must be a BaseFragment2, or the cast throws; null entries are
	 * skipped.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			List<Fragment> fragments = getSupportFragmentManager()
					.getFragments();
			for (int i = 0; i < fragments.size(); i++) {
				BaseFragment2 fragment = (BaseFragment2) fragments.get(i);
				if (fragment != null && !fragment.canGoBack()) {
					return true;
				}
			}
			if (!getSupportFragmentManager().popBackStackImmediate()) {
				BackPressExitUtil.onBackPressed(this);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The listener is registered before the options are set. h() is called only when
	 * configureLocationOption succeeded, and d() only when e() returns true.
	 */
	private void initLocation() {
		locationClient = new LocationClient(getApplicationContext());
		locationClient.b(locationListener);
		configureLocationOption();
		if (locationStarted) {
			locationClient.h();
		}

		if (locationClient != null && locationClient.e()) {
			locationClient.d();
		}
	}

	/**
	 * Any exception while building or applying the option is printed and leaves locationStarted
	 * false.
	 */
	private void configureLocationOption() {
		try {
			LocationClientOption option = new LocationClientOption();
			option.a(LocationClientOption.LocationMode.Battery_Saving);
			option.a("bd09ll");
			option.a(60 * 1000);
			option.a(true);
			option.d(true);
			locationClient.a(option);
			locationStarted = true;
		} catch (Exception e) {
			e.printStackTrace();
			locationStarted = false;
		}
	}

	public MainLayout getMainLayout() {
		return mainLayout;
	}

	public void setMainLayout(MainLayout mainLayout) {
		this.mainLayout = mainLayout;
	}

	/**
	 * The three alpha setters skip layouts not yet set, since mainLayout and msgMainLayout only
	 * arrive through their setters from outside.
	 */
	public void setBottomLayoutAlpha(float alpha) {
		if (bottomLayout != null) {
			bottomLayout.applyAlpha(alpha);
		}
	}

	public void setMainLayoutAlpha(float alpha) {
		if (mainLayout != null) {
			mainLayout.applyAlpha(alpha);
		}
	}

	public MsgMainLayout getMsgMainLayout() {
		return msgMainLayout;
	}

	public void setMsgMainLayout(MsgMainLayout msgMainLayout) {
		this.msgMainLayout = msgMainLayout;
	}

	public void setMsgMainLayoutAlpha(float alpha) {
		if (msgMainLayout != null) {
			msgMainLayout.applyAlpha(alpha);
		}
	}

	// Ends the Weibo session at Weibo (LogoutAPI); WeiboLoginListener clears the stored token.
	public void logoutWeibo() {
		// WeiboLoginListener gets the result of the request made with the stored access token.
		com.sina.weibo.sdk.e.d weiboAuthDialog = new com.sina.weibo.sdk.e.d(context,
				"YOUR_WEIBO_APP_KEY", appContext.weiboAccessToken);
		WeiboLoginListener weiboLoginListener = new WeiboLoginListener(this);
		weiboAuthDialog.a(weiboLoginListener);
	}

	/**
	 * Sends a GET to the info URL with the user id as the "id" parameter; ProfileResponseHandler
	 * handles the reply.
	 */
	public void requestUserById(String userId) {
		RequestParams profileParams = new RequestParams();
		profileParams.put("id", userId);
		getHttpClient().get(this, ApiUrls.infoUrl(), profileParams,
				new ProfileResponseHandler(this));
	}

	/**
	 * Each call starts a new thread, so repeated calls send parallel requests.
	 */
	public void fetchDataAsync(String atlasId) {
		new Thread(new FetchDataTask(this, atlasId)).start();
	}

	/**
	 * Every created SearchHomeFragment gets dispatchVisibility(false) here and
	 * dispatchVisibility(true) in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();

		for (int i = 0; i < tabFragments.length; i++) {
			BaseFragment2 fragment = tabFragments[i];
			if (fragment != null && fragment instanceof SearchHomeFragment) {
				((SearchHomeFragment) fragment).dispatchVisibility(false);
			}
		}
		refreshUnreadDot();
	}

	/**
	 * The chat listener and all receivers are released before super. The cleaning service starts
	 * when "CleanImageTime" is older than 86400000 ms; a missing value reads as 0, so it always
	 * starts then. Example: at 100000000 ms a stored 10000000 is below 13600000, so cleaning
	 * starts.
	 */
	@Override
	protected void onDestroy() {
		gotyeApi.removeListener(this);
		unregisterReceivers();
		// 图片缓存超过一天未清理时启动清理服务
		if ((PreferenceManager.getDefaultSharedPreferences(this)
				.getLong("CleanImageTime", 0)) < (System
				.currentTimeMillis() - 86400000L)) {
			startService(new Intent(this, CacheCleaningService.class));
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		for (int i = 0; i < tabFragments.length; i++) {
			BaseFragment2 fragment = tabFragments[i];
			if (fragment != null && fragment instanceof SearchHomeFragment) {
				((SearchHomeFragment) fragment).dispatchVisibility(true);
			}
		}

		super.onPause();
	}

	/**
	 * The first call only builds the hud with createProgressHud, passing a CancelDialogListener;
	 * later calls show the same instance again.
	 */
	public void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = ProgressHud.createProgressHud(this,
					"loading", true, true,
					new CancelDialogListener(this));
		} else {
			loadingDialog.show();
		}
	}

	/**
	 * Dismisses only a hud that exists and is showing, so calls before showLoading or repeated
	 * calls do nothing.
	 */
	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void showLoadingDialog() {
		showLoading();
	}

	@Override
	public void dismissLoadingDialog() {
		hideLoading();
	}

	@Override
	public void dismissProgress() {
		hideLoading();
	}

	/** Opens a link of a feed item or label in the app's web page. */
	public void openLink(String url) {
		if (!TextUtils.isEmpty(url)) {
			MyWebViewActivity.start(this, url);
		}
	}

	/** The page of the home tab that is showing (follow feed or recommended), or null before it is built. */
	public HomePagerFragment getHomeFragment() {
		// Prefers the page whose user visible hint is set, falling back to the first
		// HomePagerFragment found; null when the home fragment is not added or has no such page.
		if (homeFragment == null || !homeFragment.isAdded()) {
			return null;
		}
		HomePagerFragment first = null;
		for (Fragment page : homeFragment.getChildFragmentManager().getFragments()) {
			if (page instanceof HomePagerFragment) {
				if (page.getUserVisibleHint()) {
					return (HomePagerFragment) page;
				}
				if (first == null) {
					first = (HomePagerFragment) page;
				}
			}
		}
		return first;
	}

	/** The title button of the activity list goes back. */
	public void onActionClick() {
		goBack();
	}

	/** Leaving a sub page (edit profile's back arrow): closes the loading dialog and the keyboard, and the page. */
	public void resetState() {
		goBack();
		hideLoading();
		View focus = getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** The fans list's back button (ReloadClickListener): leaves the page, then reads the unread state again. */
	public void reload() {
		goBack();
		refreshUnreadDot();
	}

	/** Back on the main pages: the unread dot is brought up to date. */
	public void onReturn() {
		refreshUnreadDot();
	}

	/**
	 * Each call posts its own UnreadDotUpdater 800 ms later, so calls close together are not
	 * merged. new Handler() binds to the calling thread's Looper, so this must be called from a
	 * thread that has one, such as the main thread.
	 */
	public void refreshUnreadDot() {
		new Handler().postDelayed(new UnreadDotUpdater(this), 800);
	}

	@Override
	public void onLogin(int arg0, GotyeUser arg1) {
	}

	/**
	 * Only code 600 shows a toast that the account logged in on another device; other codes are
	 * ignored.
	 */
	@Override
	public void onLogout(int code) {
		if (code == 600) {
			ToastUtil.showToast(this, "您的账号在另外一台设备上登录了！");
		}
	}

	@Override
	public void onReconnecting(int arg0, GotyeUser arg1) {
	}

	@Override
	public void onReceivePushMessage(GotyeMessage arg0) {
	}

	@Override
	public void onNotifyStateChanged() {
		refreshUnreadDot();
	}

	@Override
	public void onReceiveNotify(GotyeNotify arg0) {
	}

	@Override
	public void onFriendChanged(boolean isFriend, GotyeUser arg1) {
	}

	/**
	 * Finishes this activity after starting LoginActivity, so the main screen is built again when
	 * reopened.
	 */
	public void gotoLogin() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Each receiver gets its own filter with a single action.
	 */
	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixnodor.publish.newmsg.action");
		registerReceiver(newMsgReceiver, filter);
		filter = new IntentFilter();
		filter.addAction("com.ixnodor.publish.fresh.action");
		registerReceiver(freshReceiver, filter);
	}

	/**
	 * Every receiver is registered in onCreate, so each must be unregistered here once.
	 */
	private void unregisterReceivers() {
		if (newMsgReceiver != null) {
			unregisterReceiver(newMsgReceiver);
		}
		if (freshReceiver != null) {
			unregisterReceiver(freshReceiver);
		}
		if (publishReceiver != null) {
			unregisterReceiver(publishReceiver);
		}
	}
	
    /**
     * Shows a long toast chosen by baseResponse.b: 0 success, 1 canceled, 2 failed with
     * baseResponse.c appended. Any other value shows nothing.
     */
    @Override
    public void a(com.sina.weibo.sdk.api.share.c baseResponse) {
        switch (baseResponse.b) {
        case 0:
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
            break;
        case 1:
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
            break;
        case 2:
            Toast.makeText(this,
                    getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResponse.c,
                    Toast.LENGTH_LONG).show();
            break;
        default:
            break;
        }
    }

	/**
	 * Calls selectTab directly, bypassing TabClickListener, so currentTab keeps its previous
	 * value.
	 */
	private class PublishBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			animateTabSelect(tabIcons[0], tabLayouts[0]);
			selectTab(0);
		}
	}
}
