/*
 * Paged grid of one user's tags inside a scrollable header pager. requestList builds each URL from
 * uid and page, advancing page on every call, and TagListHandler fills items, updates the adapter
 * and toggles the empty view. A refresh resets page to 1 and marks the grid as loadable again; a
 * load-more continues from the advanced page. Images reported by the adapter are shown at once
 * while the fragment is user-visible and otherwise kept until it becomes visible. bindListeners
 * needs adapter from initData and the views from initViews.
 */
package com.ixnodor.view.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.adapter.TagAdapter;
import com.ixnodor.model.Tag;
import com.ixnodor.util.AppConstants.ApiUrls;
import com.ixnodor.view.ui.GridViewWithHeaderAndFooter;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;
import com.ixnodor.view.ui.viewpagerheaderscroll.HeaderScrollHelper;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * 用户个人中心标签
 */
public class UserTagFragment extends BaseScrollableFragment
		 {

	private TextView titleText;
	protected GridViewWithHeaderAndFooter listView;
	private ImageButton backButton;
	private ViewStub emptyStub;
	protected TagAdapter adapter;
	/**
	 * Backing list shared with the adapter; TagListHandler changes it and then calls
	 * notifyDataSetChanged.
	 */
	protected final ArrayList<Tag> items = new ArrayList<Tag>();
	/**
	 * Number of the next page to request; buildRequestUrl reads it and then increments it.
	 */
	protected int page = 1;
	private String uid = null;
	private final WeakHashMap<RecyclingImageView, ImageRequest> pendingImages = new WeakHashMap<RecyclingImageView, ImageRequest>();
	SwipeRefreshLayout refreshLayout;
	private HeaderScrollHelper headerScrollHelper = new HeaderScrollHelper();

	@Override
	public AbstractFragmentActivity getBaseActivity() {
		return getMainActivity();
	}
	/**
	 * Only uid is read back in this class, in onCreate.
	 */
	public static UserTagFragment newInstance(String uid, String type, int index) {
		final UserTagFragment f = new UserTagFragment();
		Bundle args = new Bundle();
		args.putString("uid", uid);
		args.putString("type", type);
		args.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", index);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// uid stays null when no arguments are given and is then formatted into the URL as is.
		Bundle args = getArguments();
		if (args != null) {
			uid = args.getString("uid");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public HttpClient2 getHttpApi() {
		return getMainActivity().getHttpClient();
	}

	public MainActivity getMainActivity() {
		return ((MainActivity) this.getActivity());
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return layoutInflater.inflate(R.layout.fg_musercenter_used_tag_pager,
				container, false);
	}

	@Override
	public void initData() {
		adapter = new TagAdapter(context, R.layout.usercenter_used_tag_item,
				items);
		listView.setAdapter(adapter);
		listView.setSelector(new ColorDrawable(0x00000000));
		// Shows the spinner for the first load; TagListHandler.onFinish turns it off.
		refreshLayout.setRefreshing(true);
		requestList(true);
	}

	@Override
	protected void afterViewCreated(View view) {
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(new BackClickListener8(this));
		adapter.setListener(new TagClickListener2(this));
		refreshLayout.setOnLoadListener(new LoadMoreListener8(this));
		listView.setOnScrollListener(new ScrollListener2(this));
	}

	/**
	 * Post-increment: the URL carries the current page and leaves page one higher. After a refresh
	 * the request asks for page 1 and page becomes 2, so the next load-more asks for page 2.
	 */
	public String buildRequestUrl() {
		return String.format(ApiUrls.userLabelListUrl(), uid, page++, 20);
	}

	protected void requestList(boolean refresh) {
		// The reset must happen before buildRequestUrl. The "true" tag clears a "false" left by an
		// earlier exhausted list, so load-more works again.
		if (refresh) {
			page = 1;
			listView.setTag("true");
		}
		getHttpApi().get(getMainActivity(), buildRequestUrl(),
				new TagListHandler(this, refresh));
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initViews(View view) {
		this.backButton = (ImageButton) view.findViewById(R.id.title_left);
		this.titleText = (TextView) view.findViewById(R.id.title_txt);
		titleText.setText("标签");
		this.listView = (GridViewWithHeaderAndFooter) view
				.findViewById(R.id.homeloadMoreListView);
		this.emptyStub = (ViewStub) view.findViewById(R.id.no_data);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorSchemeResources(R.color.blue_bright, R.color.green_light,
				R.color.orange_light, R.color.red_light);
		// The swipe gesture is set to pull from the end, which drives LoadMoreListener8; full
		// refreshes here are started in code.
		refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
		refreshLayout.setLoadNoFull(false);
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Pending images are flushed before the super call. displayImage dereferences
		// getMainActivity, so this relies on the fragment being attached when it becomes visible.
		if (isVisibleToUser) {
			flushPendingImages();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * The null checks apply only to immediate display; while hidden, the pair is stored as given
	 * and replaces any earlier request for the same view.
	 */
	void showOrDeferImage(RecyclingImageView imageView, ImageRequest request) {
		if (getUserVisibleHint()) {
			if (request != null && imageView!=null && getMainActivity()!=null) {
				displayImage(request, imageView);
			}
		} else {
			pendingImages.put(imageView, request);
		}
	}

	/**
	 * Shows every pending request, then empties the map so none is shown twice.
	 */
	private void flushPendingImages() {
		for (RecyclingImageView imageView : pendingImages.keySet()) {
			ImageRequest pendingRequest = pendingImages.get(imageView);
			displayImage(pendingRequest, imageView);
		}
		pendingImages.clear();
	}
	private View emptyView;
	/**
	 * A ViewStub can be inflated only once, so the inflated view is kept in emptyView and reused
	 * on later calls.
	 */
	protected void showEmpty() {
		if(emptyView == null){
			emptyView = emptyStub.inflate();
		}
		emptyView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}
	protected void hideEmpty() {
		if(emptyView != null){
			emptyView.setVisibility(View.GONE);
		}
		listView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		pendingImages.clear();
		super.onDestroy();
	}

	@Override
	public void onScrollStateChanged2(int i) {
	}

	/**
	 * Leaving the page triggers a full reload from page 1 with the refresh spinner shown.
	 */
	@Override
	public void onUserLeave() {
		refreshLayout.setRefreshing(true);
		requestList(true);
	}

	@Override
	public boolean onKeyEvent(int i, KeyEvent keyEvent) {
		return false;
	}

	/**
	 * Shows the image through the home fragment, then passes the same view and request to
	 * cacheImage.
	 */
	public void displayImage(ImageRequest request, RecyclingImageView imageView) {
		getMainActivity().getHomeFragment().displayImage(imageView, request);
		cacheImage(imageView, request);
	}

	@Override
	public void onPrepare() {

	}

	@Override
	public void onRelease() {

	}

	/**
	 * Touch handling is delegated to HeaderScrollHelper, with the grid as the scrolling view.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		return headerScrollHelper.handleTouch(ev, listView);
	}
}
