package com.ixnodor.view.fragment;

import android.util.Log;
import android.view.KeyEvent;
import android.widget.AbsListView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.util.EventLogger;
import com.ixnodor.view.ui.ScrollCallback;

import java.util.Set;
import java.util.WeakHashMap;

public abstract class BaseFragment2 extends com.hike.libary.fragment.AbstractFragment<AbstractFragmentActivity> implements ScrollCallback {
	/**
	 * Weak keys let views be collected without removing their entries. reloadImages and
	 * recycleImages see only the views still alive.
	 */
	protected final WeakHashMap<RecyclingImageView, ImageRequest> imageRequests = new WeakHashMap<RecyclingImageView, ImageRequest>();
	protected ScrollCallback scrollListener;

	/**
	 * Becomes false once onDestroyView has run.
	 */
	public boolean active = true;

	/**
	 * Called when the user leaves the page. Empty here; pages that keep state override it.
	 */
	public void onUserLeave() {
	}

	public abstract boolean onKeyEvent(int keyCode, KeyEvent event);

	private boolean debug = false;

	@Override
	public void onResume() {
		super.onResume();
		if (debug)
			Log.i("search ", this + "    onResume()");

		// The page name is the simple class name, so renaming a fragment changes the name that is
		// reported.
		com.umeng.analytics.g.a(getClass().getSimpleName());
		EventLogger.onFragmentResume(getActivity(), getClass().getSimpleName());

	}

	@Override
	public void onPause() {
		super.onPause();
		if (debug)
			Log.i("search ", this + "    onPause()");
		com.umeng.analytics.g.b(getClass().getSimpleName());
		EventLogger.onFragmentPause(getActivity(), getClass().getSimpleName());
	}

	public boolean isCacheEnabled() {
		return true;

	}

	@Override
	public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
			int scrollState) {

	}

	/**
	 * The pages implement this callback under several names (onScrollStateChanged, onPageSelected,
	 * onAction, onSelected). Each default hands on to the next name, so the one a page overrides
	 * is the one that runs. All are empty at the end of the chain.
	 */
	@Override
	public void onScrollStateChanged2(int scrollState) {
		onScrollStateChanged(scrollState);
	}

	public void onScrollStateChanged(int scrollState) {
		onPageSelected(scrollState);
	}

	public void onPageSelected(int position) {
		onAction(position);
	}

	public void onAction(int key) {
		onSelected(key);
	}

	public void onSelected(int index) {
	}

	/**
	 * Asked by MainActivity on the back key: false keeps the page (it has closed a layer of its
	 * own instead). It is isCacheEnabled under the name MainActivity uses; CameraActivity asks
	 * isCacheEnabled directly.
	 */
	public boolean canGoBack() {
		return isCacheEnabled();
	}

	/**
	 * setting custom scroll listener for handling custom view scroll behaviour
	 */
	public void setScrollListener(ScrollCallback scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (debug)
			Log.i("search ", this + "    onDestroy()");
	}

	@Override
	public void onStart() {
		super.onStart();
		if (debug)
			Log.i("search ", this + "    onStart()");

	}

	@Override
	public void onStop() {
		super.onStop();
		if (debug)
			Log.i("search ", this + "    onStop()");
	}

	@Override
	public void onDestroyView() {
		if (debug)
			Log.i("search ", this + "    onDestroyView()");
		// active is cleared before releaseResources and before super tears down the view.
		active = false;
		releaseResources();
		super.onDestroyView();
	}

	/**
	 * Hook for subclasses. It is empty here.
	 */
	public void releaseResources() {

	}

	/**
	 * Loads first, then records the request so reloadImages can repeat it.
	 */
	public void displayImage(RecyclingImageView imageView, ImageRequest imageModel) {
		loadImage(imageView, imageModel);
		cacheImage(imageView, imageModel);
	}

	public void cacheImage(RecyclingImageView imageView, ImageRequest imageModel) {
		// A null view or a null request is not recorded.
		if (imageModel != null && imageView != null) {
			imageRequests.put(imageView, imageModel);
		}
	}

	/**
	 * re-render all cached images.
	 */
	public void reloadImages() {
		// Any exception stops the loop and leaves later views unloaded. The exception is only
		// printed.
		try {
			Set<RecyclingImageView> imageSet = imageRequests.keySet();
			for (RecyclingImageView imageView : imageSet) {
				loadImage(imageView, imageRequests.get(imageView));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 回收所有已经加载的图片
	 */
	public void recycleImages() {
		try {
			Set<RecyclingImageView> imageSet = imageRequests.keySet();
			for (RecyclingImageView imageView : imageSet) {
				// Views are emptied before the fetcher cache is cleared. Entries stay in the map,
				// so reloadImages can restore them.
				imageView.setImageDrawable(null);
			}
			if(getFragmentActivity() != null){
				getFragmentActivity().getImageFetcher().clearCache();
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Loading image onto its Container.
	 */
	public void loadImage(RecyclingImageView imageView, ImageRequest imageModel) {
		// Nothing loads while getFragmentActivity returns null.
		if (imageView != null && imageModel != null && getFragmentActivity() != null) {
			getFragmentActivity().getImageFetcher().displayImage(imageModel, imageView);
		}
	}

}
