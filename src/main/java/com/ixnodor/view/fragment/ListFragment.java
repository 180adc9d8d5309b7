/*
 * Shows one user's photos in a tab, loads pages of 20 from the server, previews cached content on
 * refresh, and loads more pages when the list is scrolled to its end. loadPage sends the request
 * through the HTTP client to PhotoListResponseHandler, which fills the shared items list and sets
 * the hasMore and loading flags that onScroll reads. Scroll and touch state start a 150 ms timer;
 * its message makes RefreshHandler call loadVisibleImages, which draws label tabs on the visible
 * rows. Image requests made while the tab is hidden wait in a weak map and are sent when it
 * becomes visible.
 */
package com.ixnodor.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ListView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.cache.CacheManager;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.adapter.UserCenterAdapter;
import com.ixnodor.model.Atlas;
import com.ixnodor.util.AppConstants;
import com.ixnodor.view.ui.TplusShowTabelsView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

public class ListFragment extends BaseListFragment implements AbsListView.OnScrollListener {
    private static final String KEY_POSITION = "position";
    private static final String KEY_UID = "uid";
    ListView listView;
    private int position;
    private String uid;
    ViewStub emptyStub;
    /**
     * Number of the next page to request: buildPageUrl advances it, a refresh resets it to 1, and
     * a failed request steps it back.
     */
    int page = 1;
    /**
     * Set to true after a successful page when more pages exist, and cleared by onScroll as it
     * starts the next load, so each page allows one load-more request.
     */
    boolean loading = false;
    /**
     * Set by the response handler to true when the last page held items and to false when it was
     * empty.
     */
    boolean hasMore = false;
    UserCenterAdapter adapter;
    /**
     * Shared with the adapter and the response handler; the adapter displays this exact list.
     */
    ArrayList<Atlas> items = new ArrayList<>();
    private boolean deleteStyle;

    @Override
    public AbstractFragmentActivity getBaseActivity() {
        return getMainActivity();
    }

    public static Fragment newInstance(int position, String uid, boolean deleteStyle) {
        ListFragment fragment = new ListFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, position);
        args.putString(KEY_UID, uid);
        args.putBoolean("deleteStyle", deleteStyle);
        fragment.setArguments(args);
        return fragment;
    }

    public String buildPageUrl() {
        // The page size is 20. page++ uses the current page and then advances it, so after a
        // refresh the request asks for page 1 and leaves page at 2.
        return String.format(AppConstants.ApiUrls.atlasUserListUrl(), uid, page++, 20);
    }

    private void loadPage(boolean pullToRefresh) {
        CacheManager response = CacheManager.getInstance();
        if (pullToRefresh) {
            page = 1;
        }
        String url = buildPageUrl();
        if (pullToRefresh) {
            // Show cached content for this url before the request returns
            ArrayList<Atlas> cachedItems = Atlas.parseList(response.getString(getMainActivity(), url, ""));
            // The cache only replaces the shown items when it parses to a non-empty list;
            // otherwise the current items stay until the response arrives.
            if (cachedItems != null && cachedItems.size() > 0) {
                items.clear();
                items.addAll(cachedItems);
                adapter.notifyDataSetChanged();
            }
        }
        // pullToRefresh is passed on, and the handler uses it to decide whether to clear items
        // before adding the new page.
        getHttpClient().get(getMainActivity(), url, new PhotoListResponseHandler(this, pullToRefresh));
    }

    /**
     * Scrolls by i2 pixels on the UI thread; a null list does nothing.
     */
    public void scrollListViewToPosition(final ListView listView, final Activity activity, final int i2) {
        if (listView != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.smoothScrollBy(i2, 0);
                }
            });
        }
    }

    // Looks up a declared method on the object's class or one of its superclasses and invokes it
    public Object invokeMethod(Object owner, String methodName, Object[] args, Class[] paramTypes) {
        if (owner == null) return null;
        Class ownerClass = owner.getClass();
        Method method = null;
        // The search walks up the class chain and stops before Object; if no class declares the
        // name with these parameter types, method stays null and the call returns null.
        while (ownerClass != Object.class) {
            try {
                method = ownerClass.getDeclaredMethod(methodName, paramTypes);
                if (method != null)
                    break;
            } catch (NoSuchMethodException e) {
                ownerClass = ownerClass.getSuperclass();
                continue;
            } catch (SecurityException e) {
                ownerClass = ownerClass.getSuperclass();
                continue;
            }
        }
        if (method != null) {
            // setAccessible allows private and protected methods to be called.
            method.setAccessible(true);
            try {
                // Invocation errors are printed and null is returned, so a null result looks the
                // same as a method with no return value.
                return method.invoke(owner, args);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Estimates the pixels scrolled as first visible row times the first child's height, plus how
     * far that child sits above the top. For example, row 3 with height 200 and top -50 gives 650.
     * The estimate holds only when all rows have the same height.
     */
    public int getScrollOffset() {
        View firstChild = this.listView.getChildAt(0);
        int i;
        if (firstChild != null) {
            i = this.listView.getFirstVisiblePosition();
            int j = -firstChild.getTop();
            i = j + i * firstChild.getHeight();
        } else {
            // With no children, as in an empty list, the offset is 0.
            i = 0;
        }
        return i;
    }

    public void scrollToOffset(int offset) {
        // Scrolls by the gap between target and current offset: a target of 650 from 400 scrolls
        // 250 px down, and a smaller target scrolls up.
        int distance = offset - getScrollOffset();
        scrollListViewToPosition(listView, getActivity(), distance);
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The outer listener also receives this tab's position.
        if (scrollListener4 != null) scrollListener4.onScroll2(listView, firstVisibleItem, visibleItemCount, totalItemCount, position);
        // When the last row is in view and the last page had items, one more page is loaded.
        // loading is cleared first, so repeated onScroll calls before the response arrives do not
        // start a second request.
        if (firstVisibleItem + visibleItemCount == totalItemCount && hasMore) {
            if (loading) {
                loading = false;
                loadPage(false);
            }
        }
    }

    final void loadVisibleImages() {
        // Cancels the timer that posted this call, or any timer still pending.
        if (timer != null) {
            timer.cancel();
        }
        // Tags are drawn only when scrolling has stopped and no finger is on the list.
        if (scrollIdle && touchReleased) {
            // getChildAt counts from the first visible row, so indexes 0 through last minus first
            // cover every visible row.
            int relativePos = this.listView.getLastVisiblePosition() - this.listView.getFirstVisiblePosition();
            for (int i = 0; i <= relativePos; i++) {
                View child = this.listView.getChildAt(i);
                if (child != null) {
                    TplusShowTabelsView tagHolder = (TplusShowTabelsView) child.findViewById(R.id.add_image_label);
                    // Only rows whose label view has a tag list and no tabs yet are drawn, at
                    // screen width; rows already drawn are skipped.
                    if (tagHolder != null && tagHolder.getTag() != null && !tagHolder.hasTabs()) {
                        List tags = (List) tagHolder.getTag();
                        if (getMainActivity() != null && tags != null) {
                            tagHolder.showTabs(tags, getMainActivity().getScreenWidth());
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts a 150 ms timer that posts message 88, so the view work runs on the handler's thread
     * and not on the timer thread. When touchRelease is false, nothing is scheduled.
     */
    void scheduleLoad(boolean touchRelease) {
        if (touchRelease) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(88);
                }
            }, 150L);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is the idle scroll state; a timer is scheduled only when no finger is down.
        if (scrollState == 0) {
            scrollIdle = true;
            scheduleLoad(this.touchReleased);
        } else {
            scrollIdle = false;
        }
        if (getMainActivity() != null) {
            // 2 is the fling state: image loading pauses during a fling and resumes when the list
            // is idle or scrolled by touch.
            if (scrollState == 2) {
                getMainActivity().getImageLoader().setPauseWork(true);
            } else {
                getMainActivity().getImageLoader().setPauseWork(false);
            }
        }
    }

    @Override
    public void onScrollStateChanged2(int scrollY) {
        // Unless scrollY is 0 and the list already shows row 1 or later at the top, the list is
        // placed at row 1, just below the placeholder header, shifted by scrollY.
        if (scrollY != 0 || listView.getFirstVisiblePosition() < 1) {
            listView.setSelectionFromTop(1, scrollY);
        }
    }

    private Timer timer;
    Handler handler = new RefreshHandler(this);
    /**
     * Set by ListTouchListener: false while a touch is in progress, true after ACTION_UP.
     */
    boolean touchReleased = true;
    private View.OnTouchListener touchListener = new ListTouchListener(this);
    /**
     * Set from onScrollStateChanged: true only in the idle state.
     */
    boolean scrollIdle = true;

    @Override
    public void onUserLeave() {
        // Reloads from page 1 as a refresh.
        loadPage(true);
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * The keys are weak, so image views that are no longer referenced elsewhere drop out of the
     * map without waiting for the tab to become visible.
     */
    private final WeakHashMap<RecyclingImageView, ImageRequest>
            pendingImages = new WeakHashMap<RecyclingImageView, ImageRequest>();

    @Override
    public HttpClient2 getHttpClient() {
        return getMainActivity().getHttpClient();
    }

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = layoutInflater.inflate(R.layout.fragment_usercenter_sub_two, null);
        emptyStub = (ViewStub) view.findViewById(R.id.no_data);
        listView = (ListView) view.findViewById(R.id.user_sub_two);
        // A placeholder header becomes row 0, so photo rows start at 1; this is why
        // onScrollStateChanged2 positions row 1.
        listView.addHeaderView(layoutInflater.inflate(R.layout.view_header_placeholder, listView, false));
        return view;
    }

    @Override
    protected void onViewCreated(View view) {
    }

    @Override
    public void onBindViews(View view) {
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            uid = args.getString("uid");
            deleteStyle = args.getBoolean("deleteStyle");
        }
        // getArguments is used here without a null check, so the fragment needs the arguments that
        // newInstance sets.
        position = getArguments().getInt(KEY_POSITION);
        uid = getArguments().getString(KEY_UID);
        listView.setOnScrollListener(this);
        listView.setOnTouchListener(touchListener);
        // The adapter wraps the shared items list, so adding to items and then notifying shows the
        // new rows.
        adapter = new UserCenterAdapter(getMainActivity(), items, deleteStyle);
        // The adapter is wrapped in a fade-in animation adapter whose first animation waits 500
        // ms.
        com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter animatorAdapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter(this.adapter);
        animatorAdapter.setInitialDelayMillis(500L);
        animatorAdapter.setAbsListView(listView);
        listView.setAdapter(animatorAdapter);
        loadPage(true);
    }

    public boolean hasItems() {
        return this.adapter != null && this.adapter.getCount() > 0;
    }

    @Override
    public void bindListeners() {
        // Uses the adapter created in initData, so initData must run first.
        adapter.setActionListener(new PhotoItemListener(this));
    }

    // Images requested while the fragment is hidden are queued until it becomes visible
    void showImage(RecyclingImageView imageView, ImageRequest imageRequest) {
        if (getUserVisibleHint()) {
            if (imageRequest != null && imageView != null && getMainActivity() != null) {
                getMainActivity().getImageLoader().loadImage(imageRequest, imageView);
            }
        } else {
            this.pendingImages.put(imageView, imageRequest);
        }
        // cacheImage runs whether the load happened now or was deferred.
        cacheImage(imageView, imageRequest);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Queued images are sent before the visibility flag changes.
            flushPendingImages();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void flushPendingImages() {
        for (RecyclingImageView imageView : pendingImages.keySet()) {
            // Each queued view is loaded with its saved request and then the map is emptied; this
            // needs the main activity to be attached.
            getMainActivity().getImageLoader().loadImage(pendingImages.get(imageView), imageView);
        }
        pendingImages.clear();
    }

    @Override
    public void onDestroy() {
        pendingImages.clear();
        super.onDestroy();
    }
}
