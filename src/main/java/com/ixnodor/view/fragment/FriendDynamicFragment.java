/*
 * Shows the friend news feed as a paged, pull-to-refresh list. initViews finds the views,
 * bindListeners attaches the helper listener classes, and initData builds the adapter and starts
 * the first load, so initData needs initViews to have run first. loadData builds a page URL and
 * hands the response to FriendListCallback, which fills items, moves the shared page counter and
 * list tag, and toggles the tip. Images requested by the adapter go through showImage, which holds
 * them in pendingImages while the fragment is not visible to the user.
 */
package com.ixnodor.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.adapter.DynamicAdapter;
import com.ixnodor.model.FriendNews;
import com.ixnodor.util.AppConstants;
import com.ixnodor.view.ui.ScroolListView;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * 朋友动态
 * 
 */
public class FriendDynamicFragment extends BaseFragment2 {

	DynamicAdapter adapter;
	/**
	 * Backing list shared with DynamicAdapter; FriendListCallback changes it and then notifies the
	 * adapter.
	 */
	protected final ArrayList<FriendNews> items = new ArrayList<FriendNews>();
	/**
	 * Next page to request: loadData uses it and then advances it, and FriendListCallback steps it
	 * back after a failed load-more.
	 */
	protected int page = 1;
	protected ScroolListView listView;
	SwipeRefreshLayout refreshLayout;
	private RelativeLayout tipLayout;
	private TextView noFriendTip;

	@Override
	public AbstractFragmentActivity getBaseActivity() {
		return this.getMainActivity();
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
		return (MainActivity) getActivity();
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		return layoutInflater.inflate(R.layout.fg_fdynamic, parent, false);
	}

	@Override
	public void initData() {

		adapter = new DynamicAdapter(this.context, R.layout.fdynamic_item_praise, items,
				new DynamicImageCallback(this));
		listView.setAdapter(adapter);
		// Starts the spinner before the first request; FriendListCallback.onComplete stops it.
		refreshLayout.setRefreshing(true);
		loadData(true);

	}

	@Override
	protected void onViewInflated(View view) {

	}

	@Override
	public void bindListeners() {
		listView.setScroolListener(new DynamicScrollListener(this));
		refreshLayout.setOnRefreshListener(new DynamicRefreshListener(this));
		refreshLayout.setOnLoadListener(new DynamicLoadMoreListener(this));
		noFriendTip.setOnClickListener(new RetryClickListener2(this));
		listView.setOnScrollListener(new FriendScrollListener(this));

	}

	protected void loadData(final boolean append) {
		if (getMainActivity() == null) {
			return;
		}
		// With no logged-in user no request is made: the feed is emptied and the spinner stopped.
		if (this.getMainActivity().getUserManager().getCurrentUser() == null) {
			this.items.clear();
			this.adapter.notifyDataSetChanged();
			refreshLayout.setRefreshing(false);
		} else {
			// A true flag restarts paging at page 1 and clears the "false" exhausted tag, so
			// load-more works again.
			if (append) {
				page = 1;
				listView.setTag("true");
			}

			// Post-increment: the URL carries the current page and then page advances, e.g. page 1
			// goes into the URL and page becomes 2.
			String url = String.format(AppConstants.ApiUrls.friendNewsListUrl(), (page++));
			getHttpClient().get(getMainActivity(), url, new FriendListCallback(this, append));

		}
	}

	protected void showTip() {
		tipLayout.setVisibility(View.VISIBLE);

	}

	protected void hideTip() {
		tipLayout.setVisibility(View.GONE);

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initViews(View parent) {
		listView = (ScroolListView) parent.findViewById(R.id.fdloadMoreListView);
		tipLayout = (RelativeLayout) parent.findViewById(R.id.tip_lay);
		noFriendTip = (TextView) parent.findViewById(R.id.no_friend_tip);
		refreshLayout = (SwipeRefreshLayout) parent.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorSchemeResources(R.color.blue_bright, R.color.green_light,
				R.color.orange_light, R.color.red_light);
		refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		refreshLayout.setLoadNoFull(false);

	}

	@Override
	public void setUserVisibleHint(boolean visibility) {
		// Flushing here means images queued while hidden are displayed as soon as the page becomes
		// visible.
		if (visibility) {
			flushPendingImages();
		}
		super.setUserVisibleHint(visibility);
	}

	/**
	 * Displays at once when visible. Otherwise it keeps only the latest request per view, so a
	 * recycled view bound twice while hidden loads just its last image. cacheImage runs in both
	 * cases.
	 */
	void showImage(RecyclingImageView v, ImageRequest req) {
		if (this.getUserVisibleHint()) {
			getMainActivity().getImageLoader().displayImage(req, v);
		} else {
			pendingImages.put(v, req);
		}
		cacheImage(v, req);
	}

	private void flushPendingImages() {
		for (RecyclingImageView v : pendingImages.keySet()) {
			getMainActivity().getImageLoader().displayImage(pendingImages.get(v), v);
		}
		pendingImages.clear();
	}

	/**
	 * Weak keys let views discarded while waiting drop out of the map without a flush.
	 */
	private final WeakHashMap<RecyclingImageView, ImageRequest> pendingImages = new WeakHashMap<RecyclingImageView, ImageRequest>();

	@Override
	public void onDestroy() {
		pendingImages.clear();
		super.onDestroy();
	}

	@Override
	public void onScrollStateChanged2(int scrollState) {

	}

	public void refreshIfEmpty() {
		// Requests the next page, without resetting page, only while nothing has been loaded.
		if (this.items.size() == 0) {
			loadData(false);
		}
	}

	@Override
	public void onUserLeave() {
		// Starts the spinner and reloads the feed from page 1; RetryCallback also calls this after
		// the search dialog closes.
		this.refreshLayout.setRefreshing(true);
		loadData(true);
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}
}
