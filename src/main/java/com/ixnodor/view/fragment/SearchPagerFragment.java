/*
 * Lists users from a paged server list in a ListView inside a layout that supports both
 * pull-to-refresh and load-more at the end. initViews finds the views, and initData builds the
 * adapter over the shared items list and starts the first refresh. bindListeners then attaches the
 * scroll, load-more, refresh and image listeners; it uses the adapter, so initData must have run
 * first. Every request goes through loadData, which builds the page URL and hands the response to
 * a SearchPageHandler. Images the adapter asks for are shown at once while the fragment is visible
 * to the user, and otherwise held in a weak map until it becomes visible.
 */
package com.ixnodor.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.adapter.SuperUserAdapter;
import com.ixnodor.model.UserFeed;
import com.ixnodor.util.AppConstants;
import com.ixnodor.util.EventLogger;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class SearchPagerFragment extends AbstractContentFragment {

	ListView listView;
	SuperUserAdapter adapter;

	/**
	 * The adapter wraps this list, so SearchPageHandler changes it in place and never replaces it.
	 */
	final ArrayList<UserFeed> items = new ArrayList<UserFeed>();
	SwipeRefreshLayout refreshLayout;
	/**
	 * Views are weak keys, so a queued request does not keep a discarded view alive.
	 */
	private final WeakHashMap<RecyclingImageView, ImageRequest> pendingImages = new WeakHashMap<RecyclingImageView, ImageRequest>();

	/**
	 * Next page to request. buildPageUrl uses it and then advances it, and a refresh puts it back
	 * to 1.
	 */
	protected int pageNumber = 1;

	/**
	 * Refreshes started so far; SearchPageHandler drops a load-more page asked for before the latest one.
	 */
	int refreshCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public HttpClient getHttpClient() {
		// Callable only while the fragment is attached to a MainActivity.
		return getMainActivity().getHttpClient();
	}

	public MainActivity getMainActivity() {
		return (MainActivity) this.getActivity();
	}

	@Override
	public String getPageTitle() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {

		return layoutInflater.inflate(R.layout.fg_search_pager, container, false);
	}

	@Override
	public void initData() {
		adapter = new SuperUserAdapter(context, R.layout.fg_search_superuser, items);
		listView.setAdapter(adapter);

		// The indicator is shown here because loadData does not start it itself.
		refreshLayout.setRefreshing(true);
		loadData(true);
	}

	@Override
	public void onPrepare() {

	}

	@Override
	public void onRelease() {

	}

	protected String buildPageUrl() {
		// Post-increment: the URL takes the current page, e.g. 1, with 20 items per page, and the
		// field moves to 2 for the next load.
		return String.format(AppConstants.ApiUrls.masterUserListUrl(), pageNumber++, 20);
	}

	void loadData(boolean isRefresh) {
		EventLogger.logEvent(getActivity(), "发现_达人_" + (isRefresh ? "下拉刷新" : "上拉刷新"));
		// A refresh restarts at page 1 and resets the tag to "true", so load-more works again
		// after an empty page had marked the list full.
		if (isRefresh) {
			pageNumber = 1;
			listView.setTag("true");
		}
		// buildPageUrl is evaluated before the handler is constructed; a refresh handler raises
		// refreshCount in its constructor.
		getHttpClient().get(context, buildPageUrl(),
				new SearchPageHandler(SearchPagerFragment.this, isRefresh));
	}

	@Override
	protected void onViewReady(View view) {

	}

	@Override
	public void bindListeners() {

		listView.setOnScrollListener(new SearchPagerScrollListener(SearchPagerFragment.this));
		refreshLayout.setOnLoadListener(new SearchPagerLoadMoreListener(SearchPagerFragment.this));
		refreshLayout.setOnRefreshListener(new SearchPagerRefreshListener(SearchPagerFragment.this));
		// register for adapter image load events
		adapter.setImageLoader(new ImageLoadListener(SearchPagerFragment.this));
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.fd_favlist);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.search_page_swipeRefresh);
		refreshLayout.setColorSchemeResources(R.color.blue_bright, R.color.green_light, R.color.orange_light,
				R.color.red_light);
		refreshLayout.setMode(SwipeRefreshLayout.LoadMode.BOTH);
		refreshLayout.setLoadNoFull(false);
	}

	void displayImageOrDefer(RecyclingImageView view, ImageRequest imageEntry) {
		// The user-visible hint tells whether this page is the one the user is looking at in a
		// pager.
		if (getUserVisibleHint()) {
			showImage(imageEntry, view);
		} else {
			pendingImages.put(view, imageEntry);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Queued images are shown before the base class records the new hint.
		if (isVisibleToUser) {
			flushPendingImages();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void flushPendingImages() {
		for (RecyclingImageView imageView : pendingImages.keySet()) {
			ImageRequest imageEntry = pendingImages.get(imageView);
			showImage(imageEntry, imageView);
		}

		// The map is cleared after the loop and not during it, because removing entries while
		// iterating the key set would throw.
		pendingImages.clear();
	}

	@Override
	public void onDestroy() {
		// Drops queued requests so that no views are held past the fragment's life.
		pendingImages.clear();
		super.onDestroy();
	}

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getMainActivity();
	}

	@Override
	public void onUserLeave() {

		// reset the list page value and load new data
		refreshLayout.setRefreshing(true);
		loadData(true);
	}

	@Override
	public void onScrollStateChanged(int scrollState) {
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {

		return false;
	}

	/**
	 * Starts the fetch through the activity's image fetcher, then passes the same pair to
	 * cacheImage.
	 */
	public void showImage(ImageRequest request, RecyclingImageView view) {
		getMainActivity().getImageFetcher().loadImage(request, view);
		cacheImage(view, request);
	}
}
