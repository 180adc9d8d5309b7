/*
 * Shows a user's tags in a grid with pull-to-refresh at the top and load-more at the end. loadData
 * builds a paged URL from uid and page and sends it with a TagListResponseHandler. That handler
 * fills items, the list shared with the TagAdapter, and decides whether the empty view shows. The
 * grid's tag holds "true" or "false" as a has-more flag that LoadMoreListener14 reads. Image loads
 * reported by the adapter are shown at once while the fragment is visible, or queued until
 * setUserVisibleHint makes it visible.
 */
package com.ixnodor.view.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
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
import com.ixnodor.util.AppConstants;
import com.ixnodor.view.ui.GridViewWithHeaderAndFooter;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;
import com.ixnodor.view.ui.viewpagerheaderscroll.HeaderScrollHelper;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class UserTagListFragment extends BaseScrollableFragment  {

	protected  GridViewWithHeaderAndFooter gridView;
	protected  TagAdapter adapter;
	SwipeRefreshLayout refreshLayout;
    /**
     * Owned here but shared: the adapter displays it, and the response handler clears and appends
     * to it.
     */
    protected final ArrayList<Tag> items = new ArrayList<Tag>();
	/**
	 * The next page to request; buildRequestUrl uses and advances it, and the response handler
	 * steps it back after a failed load-more.
	 */
	protected int page = 1;
	private ViewStub noDataStub;
	private View noDataView;
	
	private ImageButton titleLeftButton;
	private TextView titleText;
	
	private String uid = null;
	 
	// Images requested while the page is not visible, shown once it becomes visible
	private final WeakHashMap<RecyclingImageView, ImageRequest> pendingImages = new WeakHashMap<RecyclingImageView, ImageRequest>();
	private HeaderScrollHelper scrollHelper =  new HeaderScrollHelper();

	public static UserTagListFragment newInstance(String uid, String type,
			int index) {
		UserTagListFragment fragment = new UserTagListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("uid", uid);
		bundle.putString("type", type);
		bundle.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", index);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Only uid is read back from the arguments here; it goes into every request URL.
			uid  = bundle.getString("uid");
		}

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
	public AbstractFragmentActivity getHostActivity() {
		return getMainActivity();
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		return layoutInflater.inflate(R.layout.fg_musercenter_used_tag_pager, container,false);
	}

	@Override
	public void initAdapter() {
		adapter = new TagAdapter(context, R.layout.usercenter_used_tag_item, items);
		gridView.setAdapter(adapter);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		// The first load is a refresh, which resets the page counter and the has-more flag.
		refreshLayout.setRefreshing(true);
		loadData(true);
	}


	@Override
	protected void onViewCreatedHook(View listHeader) {

	}

	@Override
	public void bindListeners() {
		titleLeftButton.setOnClickListener(new BackClickListener12(this));
		adapter.setListener(new LabelItemClickListener2(this));

		refreshLayout
				.setOnLoadListener(new LoadMoreListener14(this));

	}

	public String buildRequestUrl() {
		// The page size is 20; with page 1 this formats uid, 1 and 20, and page becomes 2.
		return String.format(AppConstants.ApiUrls.userLabelListUrl(), uid,page++,20);
	}
	
	
	protected void loadData(boolean pullDown) {
		if(pullDown) {
			// A pull reloads from the start, so the page resets and the has-more flag is set back
			// to "true".
			page = 1;
			gridView.setTag("true");
		}
		getHttpClient().get(getMainActivity(), buildRequestUrl(),new TagListResponseHandler(this, pullDown));

	}
	
	@Override
	@SuppressLint("ResourceAsColor")
	public void bindViews(View view) {
		titleLeftButton = (ImageButton) view.findViewById(R.id.title_left);
		titleText = (TextView) view.findViewById(R.id.title_txt);
		titleText.setText("标签");
		gridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.homeloadMoreListView);
		noDataStub = (ViewStub) view.findViewById(R.id.no_data);
		
		refreshLayout = ( SwipeRefreshLayout ) view.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorSchemeResources(R.color.blue_bright, R.color.green_light,
				R.color.orange_light, R.color.red_light);
		refreshLayout.setMode(SwipeRefreshLayout.LoadMode.PULL_FROM_END);
		refreshLayout.setLoadNoFull(false);

	}

	protected void showEmptyView() {
		if(noDataView == null) {
			// The stub is inflated only once; later calls reuse the inflated view.
			noDataView = noDataStub.inflate();
		}
		noDataView.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.GONE);
	}
	
	protected void hideEmptyView() {
		// The stub may never have been inflated, in which case only the grid is shown again.
		if(noDataView != null) {
			noDataView.setVisibility(View.GONE);
		}
		gridView.setVisibility(View.VISIBLE);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// Queued images are flushed before the superclass records the new visibility.
			flushPendingImages();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	void showImageOrDefer(RecyclingImageView imageView, ImageRequest request) {
		// When visible, the image loads now unless the view, the request or the activity is
		// missing. Otherwise it is queued, replacing any earlier request for the same view.
		if (getUserVisibleHint()) {
			if (request != null && imageView != null
					&& getMainActivity() != null) {
				showImage(request, imageView);
			}
		} else {
			pendingImages.put(imageView, request);
		}
	}

	private void flushPendingImages() {
		// Weak keys let collected image views drop out, so only views still alive are loaded here
		// before the map is emptied.
		for (RecyclingImageView imageView : pendingImages.keySet()) {
			final ImageRequest request = pendingImages.get(imageView);
			showImage(request, imageView);
		}
		pendingImages.clear();
	}
	
	@Override
	public void onDestroy() {
		pendingImages.clear();
		super.onDestroy();
	}
	
	@Override
	public void onScrollStateChanged2(int scrollState) {

	}

	@Override
	public void onUserLeave() {
		// Shows the refresh spinner and reloads from page 1.
		refreshLayout.setRefreshing(true);
		loadData(true);
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}
	
	public void showImage(ImageRequest request, RecyclingImageView imageView) {
		getMainActivity().getImageFetcher().loadImage(request, imageView);
	}

	@Override
	public void onPrepare() {

	}

	@Override
	public void onRelease() {

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touch events go to the header scroll helper together with the grid.
		return scrollHelper.handleTouch(ev, gridView);
	}
}
