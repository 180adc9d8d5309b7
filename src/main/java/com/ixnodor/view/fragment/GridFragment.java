/*
 * Shows a user's Atlas items in a grid below a placeholder header, loading them page by page from
 * a user-list URL on refresh and when the user pulls from the end. initViews finds the views,
 * bindListeners hands item clicks, scrolling and load-more to helper classes in this package, and
 * initData builds the adapter over the shared items list and starts the first refresh. Each load
 * goes to UploadResponseHandler2, which fills items, steps page back on a failed load-more, and
 * sets the grid tag that LoadMoreListener13 reads to stop paging. Image loads asked for while the
 * page is hidden from the user are queued and run once it becomes visible.
 */
package com.ixnodor.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.GridView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.http.JsonResponseHandler;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.adapter.UploadGridAdapter2;
import com.ixnodor.model.Atlas;
import com.ixnodor.util.AppConstants;
import com.ixnodor.view.ui.GridViewWithHeaderAndFooter;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;
import com.ixnodor.view.ui.viewpagerheaderscroll.HeaderScrollHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 发布的相册列表
 */
public class GridFragment extends BaseScrollableFragment {

	protected GridViewWithHeaderAndFooter gridView;
	protected UploadGridAdapter2 adapter;
	SwipeRefreshLayout refreshLayout;

	private ViewStub noDataStub;
	private View emptyView;

	/**
	 * Shared with the adapter and with ImageDetailPagerFragment, so it is changed in place and
	 * never replaced.
	 */
	protected final ArrayList<Atlas> items = new ArrayList<Atlas>();
	/**
	 * Number of the next page to request, advanced by buildRequestUrl each time a URL is built.
	 */
	protected int page = 1;
	private String uid = null;
	/**
	 * Weak keys let queued image views be dropped once nothing else holds them; a later request
	 * for the same view replaces the earlier one.
	 */
	private final WeakHashMap<RecyclingImageView, ImageRequest> pendingImages = new WeakHashMap<RecyclingImageView, ImageRequest>();

	private HeaderScrollHelper headerScrollHelper = new HeaderScrollHelper();

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getMainActivity();
	}

	/**
	 * The keyword is stored under "type" and the index under the base-class index key; only "uid"
	 * is read back, in onCreate.
	 */
	public static GridFragment newInstance(String uid, String keyword, int index) {
		GridFragment fragment = new GridFragment();
		Bundle args = new Bundle();
		args.putString("uid", uid);
		args.putString("type", keyword);
		args.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", index);
		fragment.setArguments(args);
		return fragment;
	}

	public void scrollGridTo(GridView gridview, Activity activity, int mCurrentPosition) {
		if (gridview != null) {
			// The scroll is posted to the UI thread through ScrollRunnable; nothing happens when
			// the grid is null.
			activity.runOnUiThread(new ScrollRunnable(this, gridview, mCurrentPosition));
		}
	}

	// Looks up a declared method through the class hierarchy and invokes it reflectively
	public Object invokeMethod(Object owner, String methodName,
			Object[] args, Class[] paramsTypes) {
		// Returns null when there is no owner, when no class below Object declares a matching
		// method, or when the call throws.
		if (owner == null) {
			return null;
		}
		Class ownerClass = owner.getClass();
		Method method = null;
		// The first class in the chain that declares the method wins, so a subclass version hides
		// one in a superclass.
		for (; ownerClass != Object.class; ownerClass = ownerClass
				.getSuperclass()) {
			try {
				method = ownerClass.getDeclaredMethod(methodName, paramsTypes);
				break;
			} catch (NoSuchMethodException e) {
			} catch (SecurityException e) {
			}
		}

		if (method == null) {
			return null;
		}
		method.setAccessible(true);
		try {
			return method.invoke(owner, args);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

	public int getScrollPosition() {
		// approximate scroll offset from the first visible child
		int currentScrollPostiion = 0;
		// The header placeholder is child 0 when it is on screen, so it is measured like any other
		// row.
		View v = this.gridView.getChildAt(0);
		if (v != null) {
			int firstVisiblePosition = this.gridView.getFirstVisiblePosition();
			// Assumes rows of equal height: with first visible position 3, rows 200 px high and a
			// top of -50, the offset is 50 + 600 = 650.
			currentScrollPostiion = -v.getTop() + firstVisiblePosition * v.getHeight();
		}
		return currentScrollPostiion;
	}

	public void scrollToPosition(int value) {
		// The relative distance is handed on, so scrolling to 900 from an offset of 650 passes
		// 250.
		int temp = value - getScrollPosition();
		scrollGridTo(this.gridView, getActivity(), temp);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// uid is read before super.onCreate, so it is set before any base-class setup that
			// might load data.
			uid = bundle.getString("uid");
		}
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
		return layoutInflater.inflate(R.layout.fg_usercenter_upload_small_pager, container, false);
	}

	@Override
	public void initData() {
		// Relies on gridView and refreshLayout already being set by initViews.
		adapter = new UploadGridAdapter2(this.context, R.layout.usercenter_upload_small_item_2, items, 1);
		View headerView = layoutInflater.inflate(R.layout.view_header_placeholder, gridView, false);
		gridView.addHeaderView(headerView);
		gridView.setAdapter(adapter);
		// Colour 0 is fully transparent, so tapped cells show no selector highlight.
		gridView.setSelector(new ColorDrawable(0));
		refreshLayout.setRefreshing(true);
		loadData(true);
	}

	@Override
	protected void onViewCreated(View view) {
	}

	@Override
	public void bindListeners() {
		adapter.setListener(new UploadItemListener2(this));
		gridView.setOnScrollListener(new GridScrollListener2(this));
		refreshLayout.setOnLoadListener(new LoadMoreListener13(this));
	}

	public String buildRequestUrl() {
		// Builds the URL for the current page and then advances it: after a refresh page is 1, the
		// URL asks for page 1 and page becomes 2; the third argument is always 21.
		return String.format(AppConstants.ApiUrls.atlasUserListUrl(), uid, page++, 21);

	}

	protected void loadData(boolean refresh) {
		if (refresh) {
			page = 1;
			// Clears an earlier "false" end-of-data tag so load-more works again after a refresh.
			gridView.setTag("true");
		}
		JsonResponseHandler resp = new UploadResponseHandler2(this, refresh);
		getHttpClient().request(getMainActivity(), buildRequestUrl(), resp);
	}

	protected void showEmptyView() {
		if (emptyView == null) {
			// The stub is inflated once; later calls reuse the same view.
			emptyView = noDataStub.inflate();
		}
		emptyView.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.GONE);
	}

	protected void hideEmptyView() {
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
		gridView.setVisibility(View.VISIBLE);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initViews(View view) {
		gridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.homeloadMoreListView);
		noDataStub = (ViewStub) view.findViewById(R.id.no_data);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorScheme(R.color.blue_bright, R.color.green_light, R.color.orange_light,
				R.color.red_light);
		refreshLayout.setMode(SwipeRefreshLayout.LoadMode.PULL_FROM_END);
		refreshLayout.setLoadNoFull(false);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// Queued images are started before the base class takes the new visibility.
			flushPendingImages();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	// Loads the image now if visible, otherwise defers it until the page becomes visible
	public void displayImage(RecyclingImageView imageView, ImageRequest request) {
		if (getUserVisibleHint()) {
			// Null checks apply only on the visible path; while hidden, the pair is queued as
			// given.
			if (request == null || imageView == null || getMainActivity() == null) {
				return;
			}
			loadImageRequest(request, imageView);
		} else {
			pendingImages.put(imageView, request);
		}
	}

	private void flushPendingImages() {
		final Set<RecyclingImageView> imageViews = pendingImages.keySet();
		final Iterator<RecyclingImageView> it = imageViews.iterator();
		while (it.hasNext()) {
			RecyclingImageView imageView = it.next();
			ImageRequest request = pendingImages.get(imageView);
			loadImageRequest(request, imageView);
		}
		// The queue is emptied only after every entry has been started.
		pendingImages.clear();
	}

	@Override
	public void onDestroy() {
		pendingImages.clear();
		super.onDestroy();
	}

	@Override
	public void onScrollStateChanged2(int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && gridView.getFirstVisiblePosition() >= 1) {
		}
	}

	@Override
	public void onUserLeave() {
		// Leaving reloads from page 1 with the refresh spinner shown.
		refreshLayout.setRefreshing(true);
		loadData(true);
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	public void loadImageRequest(ImageRequest request, RecyclingImageView view) {
		getMainActivity().getImageLoader().loadImage(request, view);
	}

	@Override
	public void onPrepare() {
	}

	@Override
	public void onRelease() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches go to the header scroll helper along with the grid, and its result is returned
		// as whether the event was handled.
		return headerScrollHelper.handleTouch(event, gridView);
	}
}
