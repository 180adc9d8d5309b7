/*
 * Shows a paged list of the users a given user follows, with more pages loaded by pulling at the
 * list end. initData builds the adapter over items and sends the first request. loadPage formats
 * the URL with the user's itemId and the current page, then advances page.
 * FavoriteListResponseHandler appends results, steps page back on failure and toggles the empty
 * tip. The helper listeners in this package use the package-private fields directly. Avatars go
 * through loadImage2, which parks requests while the fragment is not user-visible and replays them
 * when it becomes visible.
 */
package com.ixnodor.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.adapter.UserListAdapter;
import com.ixnodor.model.User;
import com.ixnodor.util.AppConstants;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;

@SuppressLint("ResourceAsColor")
public class FollowHelper extends BaseFragment2 {

	private ImageButton titleLeft;
	private ImageButton titleRight;
	private TextView titleText;
	UserListAdapter adapter;
	private User userBean;
	ListView listView;
	private RelativeLayout tipLayout;
	private TextView tipText;

	private TextView emptyText;

	SwipeRefreshLayout swipeRefreshLayout;
	FavoriteListener listener;

	public void setListener(FavoriteListener listener) {
		this.listener = listener;
	}

	/**
	 * The user is stored in the argument Bundle under "tplus_userbean_key" for onCreate to read
	 * back, while the listener is set on the instance itself.
	 */
	public static FollowHelper newInstance(User userBean, FavoriteListener listener) {
		FollowHelper pagerFragmemt = new FollowHelper();
		Bundle args = new Bundle();
		args.putSerializable("tplus_userbean_key", userBean);
		pagerFragmemt.setArguments(args);
		pagerFragmemt.setListener(listener);
		return pagerFragmemt;
	}

	@Override
	public AbstractFragmentActivity getAbstractActivity() {
		return getMainActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires a fragment built by newInstance; without arguments, getArguments() is null and
		// this line throws.
		userBean = (User) getArguments()
				.get("tplus_userbean_key");
	}

	@Override
	public HttpClient2 getHttpClient() {

		return getMainActivity().getHttpClient();
	}

	public MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}

	@Override
	public String getTitleName() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		return layoutInflater.inflate(R.layout.fg_fav_pager, parent, false);
	}

	@Override
	public void initData() {
		// The adapter wraps the same items list the response handler appends to, so its
		// notifyDataSetChanged is enough to show new rows.
		adapter = new UserListAdapter(context, R.layout.fg_fav_item, items);
		adapter.setImageLoader(new FavoriteAvatarLoader(this));
		listView.setAdapter(adapter);
		showTitle();
		// The spinner is turned on here for the first load and turned off by
		// FavoriteListResponseHandler.onFinish.
		swipeRefreshLayout.setRefreshing(true);
		loadPage();
	}

	@Override
	protected void onViewInflated(View view) {

	}

	@Override
	public void bindClickListeners() {
		swipeRefreshLayout.setOnLoadListener(new FavoriteLoadMoreListener(this));
		titleLeft.setOnClickListener(new FinishClickListener(this));
		tipText.setOnClickListener(new TipClickListener(this));

	}

	final void loadPage() {
		// Uses post-increment: page 1 is requested and page already reads 2 before the response
		// arrives. That is why the handler's page == 2 test means "first page".
		getHttpClient().get(context, String.format(
				AppConstants.ApiUrls.attentionListUrl(),
				userBean.itemId,
				page++), new FavoriteListResponseHandler(this));
	}

	public void showTitle() {
		titleText.setText("关注列表");
	}

	@Override
	public void initViews(View view) {

		listView = (ListView) view.findViewById(R.id.fd_favlist);
		titleRight = (ImageButton) view.findViewById(R.id.title_right);
		titleLeft = (ImageButton) view.findViewById(R.id.title_left);
		titleText = (TextView) view.findViewById(R.id.title_txt);
		titleLeft.setImageResource(R.drawable.top_back_iv);
		titleRight.setVisibility(View.GONE);

		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setColorScheme(R.color.blue_bright,
				R.color.green_light, R.color.orange_light,
				R.color.red_light);

		// Pulling at the end of the list triggers FavoriteLoadMoreListener.onLoad.
		swipeRefreshLayout.setMode(SwipeRefreshLayout.LoadMode.PULL_FROM_END);
		swipeRefreshLayout.setLoadNoFull(false);

		tipLayout = (RelativeLayout) view.findViewById(R.id.tip_lay);
		tipText = (TextView) view.findViewById(R.id.tip_text);
		emptyText = (TextView) view.findViewById(R.id.textView1);

		emptyText.setText("还没有关注任何人\n快去看达人有没有感兴趣的");
		tipText.setText("去关注达人");
	}

	protected void showTip() {
		tipLayout.setVisibility(View.VISIBLE);
	}

	protected void hideTip() {
		tipLayout.setVisibility(View.GONE);
	}

	/** 不可见时先缓存图片请求，可见后再加载 */
	void loadImage2(RecyclingImageView imageView, ImageRequest request) {
		// Requests for one image view overwrite each other in pendingImages, so a recycled row
		// keeps only its latest request. The WeakHashMap drops entries whose view has been
		// collected.
		if (getUserVisibleHint()) {
			getMainActivity().getImageLoader().loadImage(request, imageView);
		}
		else {
			pendingImages.put(imageView, request);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			flushPendingImages();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void flushPendingImages() {
		for (RecyclingImageView imageView : pendingImages.keySet()) {
			getMainActivity().getImageLoader().loadImage(pendingImages.get(imageView), imageView);
		}
		// Cleared after the loop, not inside it, since removing keys while iterating keySet would
		// throw ConcurrentModificationException.
		pendingImages.clear();
	}

	@Override
	public void onDestroy() {
		pendingImages.clear();
		super.onDestroy();
	}

	final ArrayList<User> items = new ArrayList<User>();
	private final WeakHashMap<RecyclingImageView, ImageRequest> pendingImages = new WeakHashMap<RecyclingImageView, ImageRequest>();
	/**
	 * Next page number to request: it starts at 1, is advanced by loadPage and is stepped back on
	 * failure.
	 */
	protected int page = 1;

	@Override
	public void onScrollStateChanged2(int scrollState) {

	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean isCacheEnabled() {
		if (listener != null) {
			listener.onBack();
		}
		return super.isCacheEnabled();
	}

	@Override
	public void onUserLeave() {

	}

	interface FavoriteListener {
		void onBack();
	}

}
