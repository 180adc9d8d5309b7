/*
 * Shows a paged list of recommended users during the login flow, with pull-to-refresh and
 * load-more. initViews finds the widgets and initData attaches the adapter and starts the first
 * load. bindListeners wires the refresh, load-more, scroll, done and image listeners, which call
 * back into loadPage and displayOrDefer. Results arrive in LoadUsersResponseHandler, which fills
 * users and sets the list view's "true"/"false" tag to say whether more pages remain. Image loads
 * requested while the page is not visible are held in pendingImages until
 * setUserVisibleHint(true).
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
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.http.RequestParams;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.R;
import com.ixnodor.activity.LoginActivity;
import com.ixnodor.adapter.RecommendAdapter;
import com.ixnodor.model.UserFeed;
import com.ixnodor.util.AppConstants;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class RecommendUserFragment extends AbstractContentFragment {

	protected static final int PAGE_SIZE = 20;
	private ImageButton leftButton;
	private TextView rightButton, titleText;
	SwipeRefreshLayout refreshLayout;
	ListView listView;
	/**
	 * Backing list shared with the adapter and filled by LoadUsersResponseHandler; changes need
	 * notifyDataSetChanged.
	 */
	final ArrayList<UserFeed> users = new ArrayList<UserFeed>();
	/**
	 * Weak keys let image views that are no longer referenced drop out without explicit removal.
	 */
	private final WeakHashMap<RecyclingImageView, ImageRequest> pendingImages = new WeakHashMap<RecyclingImageView, ImageRequest>();
	RecommendAdapter adapter;
	/**
	 * Reset to 1 on refresh; the request built in loadPage sends only a limit parameter.
	 */
	protected int page = 1;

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
	public String getPageTitle() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return layoutInflater.inflate(R.layout.fg_recommend_user_pager, container,
				false);
	}

	@Override
	public void initData() {
		// The adapter must exist before bindListeners, which sets its item listener.
		adapter = new RecommendAdapter(context, R.layout.fg_recommend_item,
				users);
		listView.setAdapter(adapter);
		refreshLayout.setRefreshing(true);
		loadPage(true);
	}

	/**
	 * refresh=true resets the paging state and re-enables load-more via the list view's tag; false
	 * appends the next batch of PAGE_SIZE (20) users.
	 */
	void loadPage(boolean refresh) {
		if (refresh) {
			page = 1;
			listView.setTag("true");
		}
		RequestParams params = new RequestParams();
		params.put("limit", PAGE_SIZE + "");
		getHttpClient().sendRequest(context, AppConstants.ApiUrls.recommendUserListUrl(),
				params, new LoadUsersResponseHandler(this, refresh));
	}

	@Override
	protected void onViewReady(View view) {

	}

	@Override
	public void bindListeners() {
		listView.setOnScrollListener(new ScrollLoadListener(this));
		refreshLayout.setOnRefreshListener(new RefreshListener6(this));
		refreshLayout.setOnLoadListener(new LoadMoreListener10(this));
		rightButton.setOnClickListener(new DoneClickListener2(this));
		adapter.setItemListener(new ImageClickListener(this));
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void initViews(View view) {
		leftButton = (ImageButton) view.findViewById(R.id.title_left);
		leftButton.setVisibility(View.GONE);
		titleText = (TextView) view.findViewById(R.id.title_txt);
		titleText.setText("用户推荐");
		rightButton = (TextView) view.findViewById(R.id.title_right);
		rightButton.setText("完成");
		listView = (ListView) view.findViewById(R.id.fd_favlist);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorSchemeResources(R.color.blue_bright, R.color.green_light, R.color.orange_light, R.color.red_light);
		// Load-more starts disabled in the layout; only onLoad through LoadMoreListener10 triggers
		// paging once it is enabled.
		refreshLayout.setMode(SwipeRefreshLayout.LoadMode.DISABLED);
		refreshLayout.setLoadNoFull(false);
	}

	@Override
	public void onScrollStateChanged2(int state) {

	}

	// Images requested while the page is hidden are kept until it becomes visible
	void displayOrDefer(RecyclingImageView imageView,
			ImageRequest request) {
		if (getUserVisibleHint()) {
			loadImage(request, imageView);
		} else {
			pendingImages.put(imageView, request);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Pending images are flushed before the base class records the new visibility.
		if (isVisibleToUser) {
			showPendingImages();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void showPendingImages() {
		// Each held request is loaded for its own view, then the whole map is cleared so nothing
		// loads twice.
		for (RecyclingImageView imageView : pendingImages.keySet()) {
			ImageRequest request = pendingImages.get(imageView);
			loadImage(request, imageView);
		}
		pendingImages.clear();
	}

	@Override
	public void onDestroy() {
		pendingImages.clear();
		super.onDestroy();
	}

	@Override
	public void onUserLeave() {
		 // Leaving the page shows the refresh spinner and reloads the first page from scratch.
		 refreshLayout.setRefreshing(true);
		 loadPage(true);
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onPrepare() {

	}

	@Override
	public void onRelease() {

	}

	@Override
	public boolean isCacheEnabled() {
		return false;
	}

	/**
	 * Loads through the login activity's shared image fetcher, then records the view and request
	 * with cacheImage.
	 */
	public void loadImage(ImageRequest request, final RecyclingImageView imageView) {
		getLoginActivity().getImageFetcher().loadImage(request, imageView);
		cacheImage(imageView,request);

	}
}
