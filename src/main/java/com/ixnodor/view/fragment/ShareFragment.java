/*
 * Builds the invite screen, which is added over main_root and offers sharing to WeChat, WeChat
 * moments, QQ, Qzone and Weibo. initViews finds the title bar and share rows and decodes the
 * launcher icon, bindListeners gives each of them the one ShareClickListener2, and initData sets
 * the title. Clicks then go through ShareClickListener2, which reads shareIcon from here.
 */
package com.ixnodor.view.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.image.BitmapUtils;
import com.ixnodor.R;
import com.ixnodor.activity.AbstractActivity;
import com.ixnodor.activity.MainActivity;

/**
 * 分享给朋友
 */
public class ShareFragment extends BaseFragment2 {
	private static final String TAG = ShareFragment.class.getSimpleName();
	/**
	 * One listener for the back button and every share row, told apart by view id.
	 */
	private final View.OnClickListener clickListener = new ShareClickListener2(this);

	// 顶部容器相关
	private ImageButton titleRightButton, titleLeftButton;
	private TextView titleText;

	// 分享入口
	private RelativeLayout weixinLayout;
	private RelativeLayout qqLayout;
	private RelativeLayout weixinCircleLayout;
	private RelativeLayout qzoneLayout;
	private RelativeLayout weiboLayout;

	/**
	 * Package-private so ShareClickListener2 can pass it to the WeChat and Weibo share calls.
	 */
	Bitmap shareIcon;

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getMainActivity();
	}

	public static void show(AbstractActivity activity) {
		// Added rather than replaced, so the screen below stays in place under it.
		activity.addFragment(new ShareFragment(), R.id.main_root, R.anim.push_left_in, R.anim.push_left_out, R.anim.in_righttoleft, R.anim.out_lefttoright);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public HttpClient2 getHttpClient() {
		return getMainActivity().getHttpClient();
	}

	public MainActivity getMainActivity() {
		return (MainActivity) this.getActivity();
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return layoutInflater.inflate(R.layout.fg_user_more_share, container, false);
	}

	@Override
	public void initData() {
		titleText.setText("邀请好友");
		// Also decoded in initViews, so the bitmap set last is the one kept.
		shareIcon = BitmapUtils.decodeResource(getMainActivity(), R.drawable.ic_launcher);
	}

	@Override
	protected void onViewCreated(View view) {
	}

	@Override
	public void bindListeners() {
		titleLeftButton.setOnClickListener(clickListener);
		weixinLayout.setOnClickListener(clickListener);
		qqLayout.setOnClickListener(clickListener);
		weixinCircleLayout.setOnClickListener(clickListener);
		qzoneLayout.setOnClickListener(clickListener);
		weiboLayout.setOnClickListener(clickListener);
	}

	@Override
	public void initViews(View view) {
		titleRightButton = (ImageButton) view.findViewById(R.id.title_right);
		titleLeftButton = (ImageButton) view.findViewById(R.id.title_left);
		titleText = (TextView) view.findViewById(R.id.title_txt);
		// 設置頭部圖標等
		titleRightButton.setVisibility(View.GONE);
		titleLeftButton.setImageResource(R.drawable.top_back_iv);

		weixinLayout = (RelativeLayout) view.findViewById(R.id.more_share_weixin_layout);
		qqLayout = (RelativeLayout) view.findViewById(R.id.more_share_QQ_layout);
		weixinCircleLayout = (RelativeLayout) view.findViewById(R.id.more_share_weixincircle_layout);
		qzoneLayout = (RelativeLayout) view.findViewById(R.id.more_share_qzone_layout);
		weiboLayout = (RelativeLayout) view.findViewById(R.id.more_share_Weibo_layout);
		shareIcon = BitmapUtils.decodeResource(getMainActivity(), R.drawable.ic_launcher);
	}

	@Override
	public void onScrollStateChanged2(int scrollState) {
	}

	@Override
	public void onUserLeave() {

	}

	@Override
	public boolean isCacheEnabled() {
		// Every query of this flag also calls onReturn on the host activity before the base
		// class's answer is returned.
		getMainActivity().onReturn();
		return super.isCacheEnabled();
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

}
