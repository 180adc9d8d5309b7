/*
 * Shows a user's uploaded images in a paged grid with a placeholder header, pull-to-load paging, a
 * cached first page and an empty state. initData registers a receiver for delete broadcasts,
 * builds the adapter over the shared items list and starts a refresh. loadData shows any cached
 * copy of page 1 at once, then requests the page; UploadResponseHandler fills items, steps the
 * page back on failure and caches fresh page-1 bodies. A delete broadcast records the removed id
 * and triggers a new refresh, and the grid's tag tells the load-more listener whether the list was
 * emptied. Image loads wait while the fragment is hidden, and the grid can be scrolled to a given
 * offset through reflection.
 */
package com.ixnodor.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.cache.CacheManager;
import com.hike.libary.http.HttpClient2;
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
import java.util.Set;
import java.util.WeakHashMap;

public class MUserUploadSmallFragment extends BaseScrollableFragment {

    SwipeRefreshLayout refreshLayout;
    protected GridViewWithHeaderAndFooter gridView;

    /**
     * Id from the last delete broadcast; loadData drops it from cached data, and the response
     * handler resets it to an empty string once an empty response has cleared the list.
     */
    String deletedId;
    /**
     * Shared with the adapter, the item handler and the response handler; a refresh replaces its
     * contents and load-more appends to them.
     */
    protected final ArrayList<Atlas> items = new ArrayList<Atlas>();
    protected UploadGridAdapter2 uploadAdapter;
    /**
     * Reset to 1 on refresh and advanced by each URL build, so right after a first-page request it
     * is 2, which the response handler uses to spot first-page responses.
     */
    protected int page = 1;
    private String uid = null;
    private DeleteImageReceiver deleteReceiver;
    private ViewStub emptyStub;
    private View emptyView;
    public static MUserUploadSmallFragment newInstance(String uid, String type, int index) {
        MUserUploadSmallFragment fragment = new MUserUploadSmallFragment();

        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("type",type);
        bundle.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", index);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs on the UI thread, where view scrolling must happen. It tries scrollListBy first and
     * calls smoothScrollBy whenever that call yields null, since invokeMethod returns null both
     * for a missing method and for a failed call.
     */
    public void scrollGridView(final GridView gridView,Activity activity, int distance){
        if (gridView != null) {
            final int scollDistance = distance;
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Object invoke = null;
                    try {
                        invoke = invokeMethod(gridView, "scrollListBy", new Object[] {scollDistance},
                                new Class[] { Integer.TYPE});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (invoke == null) {
                        try {
                            invokeMethod(gridView, "smoothScrollBy", new Object[] {scollDistance},
                                    new Class[] { Integer.TYPE});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Looks for the method by name and parameter types on the runtime class, then on each
     * superclass in turn, stopping before Object, makes it accessible and invokes it. It returns
     * the call's result, or null when the object is null, no method is found or invocation throws;
     * errors are printed, not rethrown.
     */
    public Object invokeMethod(Object actionInstance, String methodName,
                               Object[] params, Class[] classesOfParams) {
        if (null != actionInstance) {
            Class<? extends Object> actionClass = actionInstance.getClass();
            Method method = null;
            //回溯父类方法获取
            while (actionClass != Object.class) {
                try {
                    method = actionClass.getDeclaredMethod(methodName,
                            classesOfParams);
                    break;
                } catch (NoSuchMethodException e) {
                    // The method is not declared on this class, so the search moves up one level
                    // and tries again.
                    actionClass = (Class<? extends Object>)actionClass.getSuperclass();
                    continue;
                } catch (SecurityException e) {
                    actionClass = (Class<? extends Object>)actionClass.getSuperclass();
                    continue;
                }
            }
            if (null != method) {
                method.setAccessible(true);
                try {
                    return method.invoke(actionInstance, params);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Estimates the scrolled distance by treating every row as tall as the first visible child:
     * first position 3, child height 200 and top -50 give 3 * 200 + 50 = 650. An empty grid gives
     * 0.
     */
    public int getScrollOffset() {
        View view = gridView.getChildAt(0);
        if (view != null) {
            int firstPosition = gridView.getFirstVisiblePosition();
            int top = -view.getTop();
            int scrollOffset = firstPosition * view.getHeight() + top;
            return scrollOffset;
        }
        return 0;
    }

    public void scrollToOffset(int expectedOffset){
        int offset = getScrollOffset();
        // A target of 0 from an offset of 650 gives a distance of -650, scrolling back toward the
        // top.
        int distance = expectedOffset - offset;
        scrollGridView(gridView,getActivity(),distance);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // uid goes into every request URL, so it has to be read here before the first load.
        Bundle bundle = getArguments();
        if (bundle != null) uid = bundle.getString("uid");
        super.onCreate(savedInstanceState);
    }

    @Override
    public AbstractFragmentActivity getBaseActivity() {
        return getMainActivity();
    }

    @Override
    public HttpClient2 getHttpClient() {
        return getMainActivity().getHttpClient();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the receiver registration made in initData.
        getMainActivity().unregisterReceiver(deleteReceiver);
    }

    public MainActivity getMainActivity() {
        return (MainActivity)getActivity();
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return layoutInflater.inflate(R.layout.fg_musercenter_upload_small_pager,container,false);
    }

    @Override
    public void initData() {
        registerDeleteReceiver();
        uploadAdapter = new UploadGridAdapter2(context,R.layout.usercenter_upload_small_item_2,items,1);
        View headerView = layoutInflater.inflate(R.layout.view_header_placeholder,gridView,false);
        gridView.addHeaderView(headerView);
        gridView.setAdapter(uploadAdapter);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        refreshLayout.setRefreshing(true);
        loadData(true);
    }

    private void registerDeleteReceiver() {
        // Listens for the delete action; each broadcast carries the removed item's id in the "id"
        // extra.
        deleteReceiver = new DeleteImageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixnodor.delete.image.action");
        getActivity().registerReceiver(deleteReceiver, filter);
    }

    private class DeleteImageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Keeps the id for filtering, then onUserLeave reloads page 1.
            deletedId = intent.getStringExtra("id");
            onUserLeave();
        }
    }

    @Override
    protected void initTitleBar(View view) {

    }

    @Override
    public void bindListeners() {
        uploadAdapter.setListener(new UploadItemHandler(this));
        refreshLayout.setOnLoadListener(new LoadMoreListener7(this));
        gridView.setOnScrollListener(new ScrollListener(this));
    }

    public String buildRequestUrl(){
        // Post-increment: a refresh builds the page-1 URL and leaves page at 2. uid and 21 are
        // passed through unchanged as format arguments.
        return String.format(AppConstants.ApiUrls.atlasUserListUrl(),uid,page++,21);
    }

    protected void loadData(final boolean ifRefresh){
        CacheManager cacheManager = CacheManager.getInstance();
        if (ifRefresh) {
            // A refresh restarts at page 1 and marks the grid as not emptied, which lets load-more
            // request pages again.
            page=1;
            gridView.setTag("true");
        }

        // Built after the reset, so a refresh always uses the page-1 URL, the same key under which
        // the response handler caches refresh bodies.
        String url = this.buildRequestUrl();

        if(ifRefresh){
            // Shows the last cached page-1 response right away, before the network answers.
            String cacheString = cacheManager.get(getMainActivity(), url,"");
            ArrayList<Atlas> list = Atlas.parseList(cacheString);
            if (list!=null&&list.size()>0) {
                if (deletedId != null && !"".equals(deletedId)) {
                    // Drops the deleted item so it does not come back from the cache after the
                    // delete broadcast.
                    for (int i = 0; i < list.size(); i++) {
                        if (deletedId.equals(list.get(i).itemId)) {
                            list.remove(list.get(i));
                        }
                    }
                }
                // Cached items replace the current ones. A non-empty refresh response later
                // clears and replaces them.
                items.clear();
                items.addAll(list);
                uploadAdapter.notifyDataSetChanged();
            }
        }
        // The handler receives the URL as its cache key, plus the refresh flag that decides
        // whether it replaces items, caches the body and which indicator it stops.
        getHttpClient().get(getMainActivity(),url, new UploadResponseHandler(this, ifRefresh, cacheManager, url));
    }

    protected void showEmpty() {
        // Inflated lazily and only once, because a ViewStub cannot be inflated twice.
        if (emptyView == null) {
            emptyView = emptyStub.inflate();
        }
        emptyView.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
    }

    protected void showContent() {
        // Null if the stub was never inflated.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        gridView.setVisibility(View.VISIBLE);
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void initViews(View view) {
        gridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.homeloadMoreListView);
        emptyStub = (ViewStub) view.findViewById(R.id.no_data);
        this.refreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.swipeRefreshLayout);
        this.refreshLayout.setColorSchemeResources(R.color.blue_bright,
                R.color.green_light, R.color.orange_light, R.color.red_light);
        this.refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
        this.refreshLayout.setLoadNoFull(false);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            flushPendingImages();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Views are weak keys, so discarded grid cells can be collected; queuing the same view again
     * keeps only its latest request.
     */
    private final WeakHashMap<RecyclingImageView, ImageRequest> pendingImages = new WeakHashMap<RecyclingImageView, ImageRequest>();

    /**
     * While visible, the image loads at once, skipping null arguments or a detached activity;
     * while hidden, the request is parked until the fragment becomes visible.
     */
    void showImage(RecyclingImageView image, ImageRequest request) {
        if (getUserVisibleHint()) {
            if (request != null && image != null && getMainActivity() != null) {
                loadImage(request, image);
            }
        } else {
            pendingImages.put(image, request);
        }
    }

    /**
     * Loads every parked request through loadImage, bypassing the visibility check, then clears
     * the map.
     */
    private void flushPendingImages() {
        Set<RecyclingImageView> set = pendingImages.keySet();
        for (RecyclingImageView image : set) {
            loadImage(pendingImages.get(image), image);
        }
        pendingImages.clear();
    }

    @Override
    public void onDestroy() {
        // Drops parked requests so none are loaded after the fragment is destroyed.
        pendingImages.clear();
        super.onDestroy();
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touch handling is delegated to the header scroller, applied to the grid.
        return headerScroller.handleTouch(ev, this.gridView);
    }

    private HeaderScrollHelper headerScroller = new HeaderScrollHelper();

    @Override
    public void onScrollStateChanged2(int scrollState) {
        if (0 == scrollState)
        {
            if (gridView.getFirstVisiblePosition() >= 1) {
            }
            else {
            }
        }
    }

    @Override
    public void onUserLeave() {
        // Shows the spinner and reloads page 1; this path also serves delete broadcasts.
        refreshLayout.setRefreshing(true);
        loadData(true);
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Each loaded image is also passed to cacheImage.
     */
    public void loadImage(ImageRequest request,RecyclingImageView image){
        getMainActivity().getImageLoader().loadImage(request,image);
        cacheImage(image,request);
    }
}
