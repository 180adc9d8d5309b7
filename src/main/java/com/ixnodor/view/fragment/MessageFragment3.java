/*
 * Shows the message tab: chat sessions from the chat API, listed under a header row with the
 * newest system message. initData registers this fragment for login events and the
 * "refreshSession" broadcast, adds the header, shows the cached system message and loads sessions;
 * onDestroy removes both registrations. The system message is cached in SharedPreferences
 * "sysdate" under "sysjson" and fetched again each time. While the page is hidden, images wait in
 * pendingImages until setUserVisibleHint loads them. The connection banner follows the login
 * callbacks.
 */
package com.ixnodor.view.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeUser;
import com.gotye.api.listener.LoginListener;
import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.hike.libary.util.DateFormatUtils;
import com.hike.libary.util.DensityUtil;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.adapter.ChatRecordAdapter;
import com.ixnodor.adapter.ImageCallback;
import com.ixnodor.model.SystemMessage;
import com.ixnodor.model.Tag;
import com.ixnodor.util.ChatUtil;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.util.TimeUtil;
import com.ixnodor.util.ApiUrls;
import com.ixnodor.view.shapeimageview.RoundedImageView;
import com.ixnodor.view.ui.ScroolListView;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;

public class MessageFragment3 extends BaseFragment2 implements LoginListener,
		ImageCallback {

	/**
	 * Connection banner; showConnectState switches what it shows.
	 */
	private View errorTip;

	private RelativeLayout noDataLayout;
	private View headView;// 系统消息头部

	// 系统消息
	SystemMessage sysMessage;
	private RoundedImageView avatarView;
	private TextView contentText;
	private TextView timeText;
	private TextView moreText;
	/**
	 * Stays hidden until showSysMsg runs, and showSysMsg always runs after sysMessage is set, so a
	 * tap on the header always finds a message.
	 */
	private View headLayout;
	ScroolListView listView;
	SwipeRefreshLayout refreshLayout;
	ChatRecordAdapter adapter;
	protected int page = 1;
	/**
	 * Holds requests made while the page is hidden, keyed by target view. A later request for the
	 * same view replaces the earlier one, and the weak keys let discarded views be collected.
	 */
	private final WeakHashMap<RecyclingImageView, ImageRequest> pendingImages = new WeakHashMap<>();

	/**
	 * Shared chat API instance, used for listener registration, session lists, user details and
	 * deletes.
	 */
	public GotyeAPI gotyeApi = GotyeAPI.getInstance();

	@SuppressLint("ResourceAsColor")
	@Override
	public void initViews(View base) {
		errorTip = base.findViewById(R.id.error_tip);
		listView = (ScroolListView) base.findViewById(R.id.mloadMoreListView);
		noDataLayout = (RelativeLayout) base
				.findViewById(R.id.nodata_tip_layout);
		refreshLayout = (SwipeRefreshLayout) base
				.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorSchemeResources(R.color.blue_bright, R.color.green_light,
				R.color.orange_light, R.color.red_light);
		refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
		refreshLayout.setLoadNoFull(false);
		headView = View.inflate(getMainActivity(), R.layout.msg_system_head,
				null);
		headLayout = headView.findViewById(R.id.sys_head_layout);
		avatarView = (RoundedImageView) headView.findViewById(R.id.sys_pic);
		contentText = (TextView) headView.findViewById(R.id.sys_msg_content);
		timeText = (TextView) headView.findViewById(R.id.sys_time);
		moreText = (TextView) headView.findViewById(R.id.see_more);
		// 8 is the value of View.GONE.
		headLayout.setVisibility(8);

	}

	@Override
	public void bindListeners() {

		// Each helper listener gets this fragment and reads its package-private fields, such as
		// adapter, listView and sysMessage.
		refreshLayout.setOnRefreshListener(new RefreshListener5(this));
		errorTip.findViewById(R.id.reconnection).setOnClickListener(
				new ReconnectClickListener(this));
		listView.setScroolListener(new ScrollListener3(this));
		listView.setOnItemClickListener(new ItemClickListener2(this));
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
		moreText.setOnClickListener(new MoreClickListener(this));
		headLayout.setOnClickListener(new SystemNoticeClickListener(this));
	}

	@Override
	public String getPageTitle() {
		return null;
	}

	/**
	 * Copies the current system message's fields into a Tag and opens LabelDetailFragment with it,
	 * using chatType as the tag type; for example, jumpType "3" gives type 3. sysMessage must
	 * already be set.
	 */
	void openChatFragment(int chatType) {
		Tag tag = new Tag();
		tag.content = sysMessage.content;
		tag.itemId = sysMessage.jump;
		tag.type = chatType;
		tag.name = sysMessage.title;
		tag.imgUrl = sysMessage.aImgUrl;
		tag.width = sysMessage.aWidth;
		tag.height = sysMessage.aHeight;
		tag.cacheKey = sysMessage.aImg;

		LabelDetailFragment detailFragment = new LabelDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("tplus_lablebean_key", tag);
		detailFragment.setArguments(bundle);
		getMainActivity().showFragment(detailFragment, R.id.main_root);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// When the tab becomes visible and a new-message flag is set, the same full reload as
		// onUserLeave runs.
		if (isVisibleToUser) {
			if (getMainActivity() != null
					&& ChatUtil.hasNewMessage(getMainActivity())) {
				MessageFragment3.this.onUserLeave();
			}
			// Images queued while the page was hidden are loaded now.
			flushPendingImages();
		}

		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void initData() {
		gotyeApi.addListener(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("refreshSession");
		// Must be balanced by the unregisterReceiver call in onDestroy.
		getMainActivity().registerReceiver(sessionReceiver, filter);
		refreshLayout.setRefreshing(true);
		// The header is added before refreshSessions sets the adapter, because older platform
		// versions reject addHeaderView after setAdapter. This header is also why click positions
		// are offset by one.
		listView.addHeaderView(headView);
		// loadCachedSysMsg always ends by calling loadSysMsg, so a fresh copy is requested whether
		// or not a cache exists.
		loadCachedSysMsg();
		refreshSessions();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fg_msg_sys, container, false);
	}

	/**
	 * 加载缓存的系统消息
	 */
	public void loadCachedSysMsg() {
		// Reads the same preferences file and key that SysMsgCallback writes to.
		SharedPreferences aSharedPreferences = getMainActivity()
				.getSharedPreferences("sysdate", getMainActivity().MODE_PRIVATE);
		String json = aSharedPreferences.getString("sysjson", "");
		if (!TextUtils.isEmpty(json)) {
			try {
				// Only the first parsed message is shown in the header.
				sysMessage = SystemMessage.parseList(json).get(
						0);
				showSysMsg(sysMessage);
			} catch (JSONException e) {
				e.printStackTrace();
			}finally{
				// The finally block makes the server fetch run even when the cached JSON fails to
				// parse.
				loadSysMsg();
			}
		} else {
			loadSysMsg();
		}
	}

	/**
	 * 加载系统消息
	 */
	public void loadSysMsg() {
		// Formats page 1 into the URL, so only the first page of system messages is fetched here.
		String url = String.format(ApiUrls.systemMessageListUrl(), 1);
		getHttpClient().get(getMainActivity(), url,
				new SysMsgCallback(this));
	}

	public MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}

	/**
	 * Fills the header from a message: its content, a square avatar loaded from the local cache
	 * file or the URL, and a time label. It then makes the header visible.
	 */
	void showSysMsg(SystemMessage msg) {
		contentText.setText(msg.content);
		ImageRequest request = new ImageRequest(new File(StoragePaths.getDataDir(), msg.cacheKey));
		// The avatar is 48 dp square.
		int height = DensityUtil.dip2px(getMainActivity(), 48);
		int width = height;
		request.setWidth(width);
		request.setHeight(height);
		// A suffix of "png" in any letter case keeps PNG; every other suffix is stored as JPEG.
		if ("png".equalsIgnoreCase(msg.suffix))
			request.setCompressFormat(Bitmap.CompressFormat.PNG);
		else
			request.setCompressFormat(Bitmap.CompressFormat.JPEG);
		request.setPlaceholder(R.drawable.tplus_default);
		request.setUrl(msg.url);
		loadImage3(avatarView, request);

		long cur = TimeUtil.now();
		// Uses the relative-time text when there is one; when it is null or empty, the label shows
		// a yyyy-MM-dd date instead.
		String dateText = TimeUtil.getRelativeTime(msg.createDate, cur);
		if (dateText != null && !dateText.equals(""))
			timeText.setText(dateText);
		else
			timeText.setText(DateFormatUtils.format(msg.createDate, "yyyy-MM-dd"));

		headLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onScrollStateChanged2(int state) {

	}

	/**
	 * Full reload: shows the spinner, reloads sessions and requests the system message again.
	 * refreshSessions and SysMsgCallback.onFinish both stop the spinner.
	 */
	@Override
	public void onUserLeave() {
		refreshLayout.setRefreshing(true);
		refreshSessions();
		loadSysMsg();
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	protected void onViewCreated(View v) {
		// Any online value other than 1 shows the disconnected banner.
		if (gotyeApi.isOnLine() != 1) {
			showConnectState(0); // show not login
		} else {
			showConnectState(1);
		}
	}

	@Override
	public HttpClient2 getHttpClient() {
		return getMainActivity().getHttpClient();
	}

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getMainActivity();
	}

	private BroadcastReceiver sessionReceiver = new SessionRefreshReceiver(this);

	/**
	 * While the page is visible the image is fetched now; otherwise it is queued. cacheImage is
	 * called in both cases.
	 */
	private void loadImage3(RecyclingImageView imageView, ImageRequest request) {
		if (MessageFragment3.this.getUserVisibleHint()) {
			getMainActivity().getImageFetcher()
					.loadImage(request, imageView);
		} else {
			pendingImages.put(imageView, request);
		}
		cacheImage(imageView, request);
	}

	private void flushPendingImages() {
		// The map is cleared after the loop rather than during it, so the key set is never changed
		// while it is being iterated.
		for (RecyclingImageView imageView : pendingImages.keySet()) {
			getMainActivity().getImageFetcher().loadImage(pendingImages
					.get(imageView), imageView);
		}
		pendingImages.clear();
	}

	protected void showEmpty() {
		noDataLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	protected void showList() {
		noDataLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	/**
	 * The adapter received this fragment as its ImageCallback, so row images follow the same
	 * visibility rule as the header avatar.
	 */
	@Override
	public void bind(ImageRequest request, RecyclingImageView imageView) {
		loadImage3(imageView, request);
	}

	public void loadByKeyword(String keyword) {
		String url = String.format(ApiUrls.labelGetUrl(),
				keyword);
		getHttpClient().get(getMainActivity(), url,
				new LabelCallback2(this));
	}

	/**
	 * Replaces a null session list with an empty one. The adapter is created once and fed new
	 * targets on later calls, and the spinner is always stopped.
	 */
	public void refreshSessions() {
		List<GotyeChatTarget> tempList = gotyeApi
				.getSessionList();
		if (tempList == null)
			tempList = new ArrayList<GotyeChatTarget>();
		if (adapter == null) {
			adapter = new ChatRecordAdapter(getMainActivity(), tempList, this);
			listView.setAdapter(adapter);
		} else {
			adapter.setTargets(tempList);
		}
		refreshLayout.setRefreshing(false);
	}

	/**
	 * State 1 hides the banner. State -1 shows a connecting message with a progress indicator. Any
	 * other value shows the not-connected text, the error icon and the reconnect button.
	 */
	final void showConnectState(int state) {
		if (state == 1) {
			errorTip.setVisibility(View.GONE);
		} else {
			errorTip.setVisibility(View.VISIBLE);

			if (state == -1) {
				errorTip.findViewById(R.id.loading)
						.setVisibility(View.VISIBLE);
				((TextView) errorTip.findViewById(R.id.showText))
						.setText("连接中...");
				errorTip.findViewById(R.id.error_tip_icon).setVisibility(
						View.GONE);
				errorTip.findViewById(R.id.reconnection).setVisibility(
						View.GONE);
			} else {
				errorTip.findViewById(R.id.reconnection).setVisibility(
						View.VISIBLE);
				errorTip.findViewById(R.id.loading)
						.setVisibility(View.GONE);
				((TextView) errorTip.findViewById(R.id.showText))
						.setText("未连接");
				errorTip.findViewById(R.id.error_tip_icon).setVisibility(
						View.VISIBLE);
			}
		}
	}

	/**
	 * The activity must still be attached here, because the receiver is unregistered through it.
	 */
	@Override
	public void onDestroy() {
		GotyeAPI.getInstance().removeListener(this);
		getMainActivity().unregisterReceiver(sessionReceiver);
		super.onDestroy();
	}

	/**
	 * The login callbacks map to banner states: logout gives 0, login gives 1 and reconnecting
	 * gives -1.
	 */
	@Override
	public void onLogout(int arg0) {
		showConnectState(0);
	}

	@Override
	public void onLogin(int arg0, GotyeUser arg1) {
		showConnectState(1);
	}

	@Override
	public void onReconnecting(int arg0, GotyeUser arg1) {
		showConnectState(-1);
	}


	@Override
	public void reloadImages() {
		super.reloadImages();
	}

}
