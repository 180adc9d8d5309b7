/*
 * Paged photo grid with pull-to-refresh and load-more. loadData builds the next page URL and sends
 * a request, and SearchPicResponseHandler writes the results into items. The load-more listener
 * reads the grid's "true"/"false" tag to decide whether more pages may exist. Image requests from
 * the adapter are shown at once while the fragment is visible; otherwise they are queued and
 * replayed when it becomes visible.
 */
package com.ixnodor.view.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.adapter.SearchPicAdapter;
import com.ixnodor.model.Atlas;
import com.ixnodor.util.AppConstants;
import com.ixnodor.util.EventLogger;
import com.ixnodor.view.ui.GridViewWithHeaderAndFooter;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class SearchPicFragment extends AbstractContentFragment {
    /**
     * Shared list: the adapter displays it, the response handler fills it, and the image pager
     * reads it.
     */
    protected final ArrayList<Atlas> items = new ArrayList<Atlas>();
    protected GridViewWithHeaderAndFooter gridView;
    protected SearchPicAdapter adapter;
    /**
     * Number of the next page to request; buildPageUrl advances it and a failed load-more steps it
     * back.
     */
    protected int page = 1;
    SwipeRefreshLayout refreshLayout;
    /**
     * Weak keys let recycled or discarded image views drop out of the queue without explicit
     * removal. Each view keeps only its latest request.
     */
    private final WeakHashMap<RecyclingImageView, ImageRequest> pendingImages = new WeakHashMap<RecyclingImageView, ImageRequest>();

    @Override
    public AbstractFragmentActivity getHostActivity() {
        return getMainActivity();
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

    public String getQueryText() {
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parentContainer) {
        return layoutInflater.inflate(R.layout.fg_search_pic_pager, parentContainer, false);
    }

    @Override
    public void setupList() {
        // Creates the adapter over items. bindListeners dereferences adapter, so this must run
        // before it.
        adapter = new SearchPicAdapter(context, R.layout.search_pic_item, items);
        gridView.setAdapter(adapter);
        gridView.setSelector(new ColorDrawable(0));
        // The first page loads as soon as the list is set up, with the refresh spinner already
        // showing.
        refreshLayout.setRefreshing(true);
        loadData(true);
    }

    @Override
    protected void initViews(View rootView) {
    }

    @Override
    public void bindListeners() {
        refreshLayout.setOnRefreshListener(new SearchPicRefreshListener(this));
        refreshLayout.setOnLoadListener(new SearchPicLoadMoreListener(this));
        adapter.setListener(new SearchPicAdapterListener(this));
        gridView.setOnScrollListener(new SearchPicScrollListener(this));
    }

    /**
     * The post-increment sends the current page and moves the counter on; with page = 1 the URL
     * asks for page 1 and page becomes 2. The "-2" and 20 are fixed arguments for the format.
     */
    public String buildPageUrl() {
        String url = String.format(AppConstants.ApiUrls.homeListWithLimitUrl(), page++, "-2",
                20);
        return url;
    }

    /**
     * A refresh resets page to 1 and sets the grid tag back to "true", which re-enables load-more
     * after an empty page set it to "false".
     */
    protected void loadData(boolean refreshing) {
        EventLogger.log(getActivity(), "发现_照片_" + (refreshing ? "下拉刷新" : "上拉刷新"));
        if (refreshing) {
            page = 1;
            gridView.setTag("true");
        }
        // The handler carries the refreshing flag so it knows whether to replace or append items
        // and which indicator to stop.
        getHttpClient().get(getMainActivity(), buildPageUrl(), new SearchPicResponseHandler(this, refreshing));
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void bindViews(View rootView) {
        // The root view of the inflated layout is itself the SwipeRefreshLayout.
        refreshLayout = (SwipeRefreshLayout) rootView;
        gridView = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.homeloadMoreListView);
        refreshLayout.setColorSchemeResources(R.color.blue_bright, R.color.green_light, R.color.orange_light,
                R.color.red_light);
        refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        refreshLayout.setLoadNoFull(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Queued images are flushed before the base class records the new hint.
        if (isVisibleToUser) {
            flushDeferredImages();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * While visible, the image loads only if the request, the view and the activity are all
     * non-null. While hidden, the pair is queued, and a later request for the same view replaces
     * the earlier one.
     */
    void showOrDeferImage(RecyclingImageView imageView, ImageRequest request) {
        if (getUserVisibleHint()) {
            if (request != null && imageView != null && getMainActivity() != null) {
                displayImage(request, imageView);
            }
        } else {
            pendingImages.put(imageView, request);
        }
    }

    private void flushDeferredImages() {
        for (RecyclingImageView imageView : pendingImages.keySet()) {
            displayImage(pendingImages.get(imageView), imageView);
        }
        // The queue is emptied after replay so each deferred request is shown once.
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
        // Leaving reloads from page 1 with the spinner shown, the same as a pull-to-refresh.
        refreshLayout.setRefreshing(true);
        loadData(true);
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

    /**
     * Loads through the activity's image loader, then passes the same view and request to
     * cacheImage.
     */
    public void displayImage(ImageRequest request, RecyclingImageView imageView) {
        getMainActivity().getImageLoader().loadImage(request, imageView);
        cacheImage(imageView, request);
    }

}
