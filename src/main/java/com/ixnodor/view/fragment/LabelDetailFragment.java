/*
 * Shows one label's detail screen: a title, a header chosen by label type, and a paged grid of
 * atlas images fetched over HTTP with pull-down refresh and pull-up loading. onCreate reads the
 * label from the arguments, and initViews finds the views. onLoadData builds the header, the
 * adapter and a broadcast receiver, then starts the first load. bindListeners attaches helper
 * listener classes that reach back into the package-private fields here. Each load runs loadList,
 * then nextPageUrl, then LabelListHandler, which fills items.
 */
package com.ixnodor.view.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.hike.libary.util.DensityUtil;
import com.ixnodor.R;
import com.ixnodor.activity.CropActivity;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.activity.PublishActivity;
import com.ixnodor.adapter.SearchPicAdapter;
import com.ixnodor.model.Atlas;
import com.ixnodor.model.Tag;
import com.ixnodor.util.AppConstants;
import com.ixnodor.util.EventLogger;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.util.ToastUtil;
import com.ixnodor.view.ui.GridViewWithHeaderAndFooter;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.WeakHashMap;

public class LabelDetailFragment extends BaseFragment2 {

	/**
	 * Next page to request; nextPageUrl uses it and then increments it, and loadList(true) resets
	 * it to 1.
	 */
	int pageNo = 1;

	/**
	 * Built in initAnimations; enterAnimation runs on detailImage at start, and onDestroy cancels
	 * both.
	 */
	ScaleAnimation enterAnimation;
	ScaleAnimation exitAnimation;

	/**
	 * 头部listView
	 */
	private View headView;
	private RecyclingImageView headImage;
	ImageView detailImage;
	private ImageView cameraButton;
	
	/**
	 * Set only when a header is inflated (types 0, 3 and 4) and used by DescriptionToggleListener.
	 */
	TextView contentText;
	TextView expandText;
	/**
	 * True while the description shows in full.
	 */
	boolean expanded = false;
	/**
	 * 返回按钮
	 */
	private ImageButton backButton;
	/**
	 * 标题
	 */
	private TextView titleText;
	/**
	 *  下拉刷新
	 */
	SwipeRefreshLayout refreshLayout;
	/**
	 * 网格布局
	 */
	GridViewWithHeaderAndFooter gridView;
	/**
	 * Item list for the adapter; LabelListHandler fills it and LabelAdapterListener hands it to
	 * the image pager.
	 */
	ArrayList<Atlas> items = new ArrayList<Atlas>();
	SearchPicAdapter adapter;
	/**
	 * Label shown here, read from the arguments in onCreate. Its type picks the header and the
	 * event names, and its itemId goes into the page URL.
	 */
	Tag labelBean;
	/**
	 * Image loads asked for while the fragment is hidden, keyed by view. A later request for the
	 * same view replaces the earlier one, and weak keys let views that are no longer referenced
	 * drop out.
	 */
	private final WeakHashMap<RecyclingImageView, ImageRequest> pendingImages = new WeakHashMap<RecyclingImageView, ImageRequest>();
	

	@Override
	protected void onInitView(View v) {

	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		View v = layoutInflater.inflate(R.layout.label_detail_fragment, container, false);
		return v;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void initViews(View v) {
		 backButton = (ImageButton) v.findViewById(R.id.title_left);
		 backButton.setImageResource(R.drawable.top_back_iv);
		 titleText = (TextView) v.findViewById(R.id.title_txt);
		 refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
		 gridView = (GridViewWithHeaderAndFooter) v.findViewById(R.id.labelLoadMoreListView);
		 //选中的时候设置成透明色
		 gridView.setSelector(new ColorDrawable(0));
		 refreshLayout.setColorScheme(R.color.blue_bright, R.color.green_light, R.color.orange_light, R.color.red_light);
		 refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		 refreshLayout.setLoadNoFull(false);
		 detailImage = (ImageView) v.findViewById(R.id.label_details_img);
		 cameraButton = (ImageView) v.findViewById(R.id.label_details_img2);
		 initAnimations();
	}
	
	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getMainActivity();
	}

	private void initAnimations(){
		// Grows from 90% to full size around the view's centre over 500 ms with an overshoot.
		// exitAnimation shrinks back to 90% with acceleration.
		enterAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		enterAnimation.setInterpolator(new OvershootInterpolator());
		enterAnimation.setDuration(500);
		exitAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		exitAnimation.setInterpolator(new AccelerateInterpolator());
		exitAnimation.setDuration(500);
		detailImage.startAnimation(enterAnimation);
		
		enterAnimation.setAnimationListener(new EnterAnimationListener(this));
		exitAnimation.setAnimationListener(new ExitAnimationListener(this));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		enterAnimation.cancel();
		exitAnimation.cancel();
		// The receiver exists only after onLoadData has run.
		if(refreshReceiver != null) {
			getMainActivity().unregisterReceiver(refreshReceiver);
		}
	}

	@Override
	public void onLoadData() {
		// 注册一个监听器，监听发布
		if (refreshReceiver != null) {
			getMainActivity().unregisterReceiver(refreshReceiver);
		}
		// Each broadcast with this action shows the spinner and reloads from page one.
		refreshReceiver = new RefreshReceiver();
		IntentFilter b = new IntentFilter();
		b.addAction("com.ixnodor.publish.fresh.action");
		getMainActivity().registerReceiver(refreshReceiver, b);
		
		titleText.setText(labelBean.name);
		// Stays 0 (header added when one was inflated) for every type except 1, the place label, which shows no header.
		int head = 0;
		switch (labelBean.type) {
		case 0:
			setupBrandHeader();
			head = 0;
			break;
		case 1:
			//地点
			head = 1;
			break;
		case 2:
			break;
		case 3:
			//心情
			setupMoodHeader();
			head = 0;
			break;
		case 4:
			//活动
			setupActivityHeader();
			break;
		default:
			break;
		}
		
		adapter = new SearchPicAdapter(getMainActivity(), R.layout.search_pic_item, items);

		//头部是否显示
		if (head == 0 && headView != null) {
			gridView.addHeaderView(headView);
			adapter.setShowTopMargin(false);
		}
		gridView.setAdapter(adapter);
		//autoRefresh
		if (active) {
			refreshLayout.setRefreshing(true);
			loadList(true);
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// 恢复上次的滚动位置
					gridView.setSelection(firstVisible);
				}
			}, 300);
			//数据为空，可能是没加载
			if (items == null || items.size() < 1) {
				refreshLayout.setRefreshing(true);
				loadList(true);
			}
		}
	}

	@Override
	public void onUserLeave() {
		super.onUserLeave();
	}

	@Override
	public void bindListeners() {
		//点击跳转到相机界面
		cameraButton.setOnClickListener(new CameraClickListener2(this));
		gridView.setOnScrollListener(new GridScrollListener(this));
		//下拉刷新，上拉加载更多
		refreshLayout.setOnLoadListener(new LoadMoreListener6(this));
		refreshLayout.setOnRefreshListener(new RefreshListener4(this));
		backButton.setOnClickListener(new BackClickListener5(this));
		// adapter is created in onLoadData, so this call needs onLoadData to have run first.
		adapter.setListener(new LabelAdapterListener(this));
	}

	/**
	 * 初始化头部 品牌头部
	 */
	private void setupBrandHeader() {
		headView = View.inflate(getMainActivity(), R.layout.label_head_brand, null);
		bindHeadViews();
		// 60 dp square, converted to pixels for the screen density.
		int size = DensityUtil.dip2px(getMainActivity(), 60.0f);
		loadHeadImage(headImage, size, size);
		//绑定附近和达人点击事件
		View fujin = headView.findViewById(R.id.fujin_text);
		fujin.setOnClickListener(new NearbyClickListener(this));
		View daren = headView.findViewById(R.id.daren_text);
		daren.setOnClickListener(new TalentClickListener(this));
	}

	/**
	 * 初始化头部 心情头部
	 */
	private void setupMoodHeader() {
		headView = View.inflate(getMainActivity(), R.layout.label_head_mood, null);
		bindHeadViews();
		int size = DensityUtil.dip2px(getMainActivity(), 60.0f);
		loadHeadImage(headImage, size, size);
	}

	/**
	 * 初始化头部 活动头部
	 */
	private void setupActivityHeader() {
		headView = View.inflate(getMainActivity(), R.layout.label_head_activities, null);
		bindHeadViews();
		// Fits the image to the full screen width and keeps the label's aspect ratio. For example,
		// a 1080 px screen and a 540 x 300 label give 1080 / 540 * 300 = 600 px.
		int height = (int) ((float) getMainActivity().getScreenWidth() / labelBean.width * labelBean.height);
		loadHeadImage(headImage, getMainActivity().getScreenWidth(), height);
	}
	
	private void bindHeadViews() {
		contentText = (TextView) headView.findViewById(R.id.label_content);
		headImage = (RecyclingImageView) headView.findViewById(R.id.label_img);
		expandText = (TextView) headView.findViewById(R.id.daosanjiao);
		//默认是3行
		bindDescription(3);
	}

	/**
	 * 描述和打开列表
	 * @param maxLines
	 */
	private void bindDescription(final int maxLines) {
		// With no content, the toggle link is hidden and gets no listener.
		if (TextUtils.isEmpty(labelBean.content)) {
			expandText.setVisibility(View.GONE);
		} else {
			contentText.setText(labelBean.content);
			expandText.setOnClickListener(new DescriptionToggleListener(this, maxLines));
		}
		//默认展开三行
		contentText.post(new Runnable() {
			@Override
			public void run() {
				if (contentText.getLineCount() > maxLines) {
					contentText.setMaxLines(maxLines);
					contentText.setEllipsize(TextUtils.TruncateAt.END);
				} else {
					expandText.setVisibility(View.GONE);
				}
			}
		});
	}


	/**
	 * 加载头部图片
	 * @param view
	 * @param width
	 * @param height
	 */
	private void loadHeadImage(RecyclingImageView view, int width, int height){
		// A null or empty imgUrl hides the image view. Otherwise the image is cached as a JPEG
		// file named by cacheKey in the data directory and sized width by height.
		if (!"".equals(labelBean.imgUrl) && labelBean.imgUrl != null) {
			//加载图片
			ImageRequest request = new ImageRequest(new File(StoragePaths.getDataDir(), labelBean.cacheKey));
			request.setCompressFormat(Bitmap.CompressFormat.JPEG);
			request.setUrl(labelBean.imgUrl);
			request.setSize(width, height);
			displayImage2(view, request);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示
	 */
	void showOrDeferImage(RecyclingImageView view, ImageRequest b) {
		// When visible, the image loads now and any null argument is skipped. When hidden, the
		// request is queued in pendingImages until setUserVisibleHint(true).
		if(getUserVisibleHint()) {
			if (b != null && view != null && getMainActivity() != null) {
				displayImage2(view, b);
			}
		} else {
			pendingImages.put(view, b);
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean active) {
		// Queued images load before the base class records the new hint.
		if(active)
			flushPendingImages();
		super.setUserVisibleHint(active);
	}
	
	private void flushPendingImages() {
		for(RecyclingImageView view : pendingImages.keySet()) {
			ImageRequest request = pendingImages.get(view);
			displayImage2(view, request);
		}
		// Cleared after the loop so the map is not changed while its keys are being iterated.
		pendingImages.clear();
	}

	public MainActivity getMainActivity() {
		// The cast requires the host to be a MainActivity. getActivity returns null once the
		// fragment is detached, and the null checks elsewhere guard against that.
		return (MainActivity) getActivity();
	}

	void loadList(boolean refresh) {

		// Logs a pull-down or pull-up event named after the label type; type 2 and unknown types
		// log nothing.
		if (labelBean != null) {
				//0品牌 1地点，3心情，4活动
				switch (labelBean.type) {
				case 0:
					EventLogger.onEvent(getActivity(),
							"品牌详情_" + (refresh ? "下拉刷新" : "上拉刷新"));
					break;
				case 1:
					EventLogger.onEvent(getActivity(),
							"地点详情_" + (refresh ? "下拉刷新" : "上拉刷新"));
					break;
				case 3:
					EventLogger.onEvent(getActivity(),
							"心情详情_" + (refresh ? "下拉刷新" : "上拉刷新"));
					break;
				case 4:
					EventLogger.onEvent(getActivity(),
							"活动详情_" + (refresh ? "下拉刷新" : "上拉刷新"));
					break;
				default:
					break;
				}
			}
		
		// A refresh restarts at page 1 and sets the grid tag to "true". That lets load-more work
		// again after an empty page had set the tag to "false".
		if (refresh) {
			pageNo = 1;
			//设置成可加载
			gridView.setTag("true");
		}

		// nextPageUrl advances pageNo, so the next load asks for the following page.
		String url = nextPageUrl();
		getHttpHelper().get(getMainActivity(), url, new LabelListHandler(this, refresh));
	}

	/**
	 * Fills the list URL with the label's itemId and the current page, then increments pageNo.
	 * After a refresh, the first call asks for page 1 and leaves pageNo at 2.
	 */
	public String nextPageUrl() {
		return String.format(AppConstants.ApiUrls.atlasLabelListUrl(),
				labelBean.itemId, pageNo++);
	}

	private void displayImage2(RecyclingImageView view, ImageRequest b) {

		getMainActivity().getImageLoader().loadImage(b, view);
	}

	@Override
	public String getStatName() {
		return null;
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onScrollStateChanged2(int scrollState) {
	}

	@Override
	public HttpClient2 getHttpHelper() {
		return getMainActivity().getHttpClient();
	}

	@Override
	public void releaseResources() {
	}

	private RefreshReceiver refreshReceiver;
	/**
	 * Reloads only while the fragment still has an activity.
	 */
	private class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (getMainActivity() != null) {
				refreshLayout.setRefreshing(true);
				loadList(true);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Requires the "tplus_lablebean_key" argument; onLoadData reads labelBean without a null
		// check.
		labelBean = (Tag) getArguments().getSerializable("tplus_lablebean_key");
		super.onCreate(savedInstanceState);
	}

	/**
	 * Saved by GridScrollListener, and restored by onLoadData when the fragment is not active.
	 */
	int firstVisible = 0;

	/** 处理回调 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request 1 comes from the camera: result 1 carries a photo URI, 3 a path, and 2 a picked
		// list, where a single type-1 picture goes to CropActivity first and several go on to
		// PublishActivity, the first as the cover to edit. Request 2 is the
		// crop result. Request 3 with result 4 carries several images. Each route opens
		// PublishActivity with the label name and type.
		super.onActivityResult(requestCode, resultCode, data);
		
		/** 返回到界面 */
		if (requestCode == 1) {
			// Only a non-null URI goes on to publishing; a null URI shows a retry toast.
			if (resultCode == 1) {
				if (data != null) {
					Intent intent2 = new Intent();
					Uri uri = data.getData();
					if (uri != null) {
						Bundle b = new Bundle();
						b.putString("path", uri.getPath());
						b.putString("acitivityLabel", labelBean.name);
						b.putInt("activityType", labelBean.type);
						intent2.setClass(getMainActivity(), PublishActivity.class);
						intent2.putExtras(b);
						startActivity(intent2);
					} else {
						ToastUtil.showToast(getMainActivity(), "拍照保存失败，请重试！");
					}
				}
			} else if (resultCode == 3) {
				Intent intent2 = new Intent();
				Bundle b = new Bundle();
				b.putString("path", data.getStringExtra("path"));
				b.putString("acitivityLabel", labelBean.name);
				b.putInt("activityType", labelBean.type);
				intent2.setClass(getMainActivity(), PublishActivity.class);
				intent2.putExtras(b);
				startActivity(intent2);
			} else if (resultCode == 2) {
				if (data != null) {
					ArrayList<String> paths = data.getStringArrayListExtra("custom_images");
					int type = data.getIntExtra("tplus_pic_type", -1);
					// The first path becomes "path" and the rest go as custom_images. With 3
					// paths, that is paths.get(0) plus a list of the other 2.
					if (paths.size() > 1) {
						Intent intent2 = new Intent();
						Bundle b = new Bundle();
						b.putString("path", paths.get(0));
						b.putStringArrayList("custom_images", new ArrayList<String>(paths.subList(1, paths.size())));
						b.putString("acitivityLabel", labelBean.name);
						b.putInt("activityType", labelBean.type);
						intent2.putExtras(b);
						intent2.setClass(getMainActivity(), PublishActivity.class);
						startActivity(intent2);
					} else if (paths.size() == 1) {
						// A single picture goes to CropActivity only when the type is 1; any other
						// type does nothing.
						if (type == 1) {
							Intent intent2 = new Intent();
							Bundle b = new Bundle();
							b.putString("path", paths.get(0));
							intent2.putExtras(b);
							intent2.setClass(getMainActivity(), CropActivity.class);
							// Request code 2 brings the cropped path back to the branch below.
							startActivityForResult(intent2, 2);
						}
					}
				}
			}
		} else if (requestCode == 2) {
			if (data != null) {
				Intent intent2 = new Intent();
				Bundle b = new Bundle();
				b.putString("path", data.getStringExtra("path"));
				b.putString("acitivityLabel", labelBean.name);
				b.putInt("activityType", labelBean.type);
				intent2.setClass(getMainActivity(), PublishActivity.class);
				intent2.putExtras(b);
				startActivity(intent2);
			}
		} else if (requestCode == 3) {
			if (resultCode == 4) {
				if (data != null) {
					Intent intent = new Intent();
					Bundle b = new Bundle();
					ArrayList<String> list = data
							.getStringArrayListExtra("custom_images");
					b.putString("path", data.getStringExtra("path"));
					b.putStringArrayList("custom_images", list);
					b.putString("acitivityLabel", labelBean.name);
					b.putInt("activityType", labelBean.type);
					intent.putExtras(b);
					intent.setClass(getMainActivity(), PublishActivity.class);
					startActivity(intent);
				}
			}
		}
	}
}
