/*
 * User search page. With an empty search field, loadData fetches a recommended-user list through
 * SearchUserRefreshHandler; with text, it fetches paged search results through
 * SearchUserLoadHandler. Both handlers fill users and stop the refresh indicators.
 * SearchUserTextWatcher reloads on every edit, and the touch listener turns a tap on the right
 * edge into a search. Image requests from the adapter are shown at once while visible and queued
 * otherwise. The close listener is told when the view is destroyed.
 */
package com.ixnodor.view.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.http.RequestParams;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.adapter.UserListAdapter2;
import com.ixnodor.model.User;
import com.ixnodor.util.AppConstants;
import com.ixnodor.view.ui.ScroolListView;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * 搜索用户<br>
 *
 */
public class SearchUserFragment2 extends AbstractContentFragment implements SearchHomeFragment.PageCallback {
    private static final String TAG = SearchUserFragment2.class.getSimpleName();
    AutoCompleteTextView searchInput;
    SwipeRefreshLayout refreshLayout;
    ScroolListView listView;
    private TextView titleText;
    private ImageView backButton;
    UserListAdapter2 adapter;
    /**
     * Shared list that the adapter displays and both response handlers fill; loadData clears it on
     * a refresh.
     */
    final ArrayList<User> users = new ArrayList<User>();
    Drawable clearIcon;
    /**
     * The watcher and touch listener are created with the fragment, but they are attached only in
     * bindListeners.
     */
    private TextWatcher textWatcher = new SearchUserTextWatcher(this);
    private View.OnTouchListener touchListener = new SearchClearTouchListener(this);
    /**
     * Set by show or showWithoutAnimation right after the fragment transaction is requested, and
     * notified in onDestroyView.
     */
    private OnCloseListener closeListener;
    /**
     * Weak keys let discarded image views drop out; each view keeps only its latest deferred
     * request.
     */
    private final WeakHashMap<RecyclingImageView, ImageRequest> pendingImages = new WeakHashMap<>();
    /**
     * Next search page to request; loadData advances it and a failed load-more in
     * SearchUserLoadHandler steps it back.
     */
    protected int page = 1;

    @Override
    public AbstractFragmentActivity getHostActivity() {
        return getMainActivity();
    }

    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Adds the fragment on top of the current content in main_root. showWithoutAnimation replaces
     * the content instead.
     */
    public static void show(MainActivity activity, OnCloseListener listener) {
        final SearchUserFragment2 fragment = new SearchUserFragment2();
        activity.addFragment(fragment, R.id.main_root, R.anim.push_left_in, R.anim
                .push_left_out, R.anim.in_righttoleft, R.anim.out_lefttoright);
        fragment.closeListener = listener;
    }

    public static void showWithoutAnimation(MainActivity activity, OnCloseListener listener) {
        final SearchUserFragment2 fragment = new SearchUserFragment2();
        activity.replaceFragment(fragment, R.id.main_root, R.anim.push_left_in, R.anim.push_left_out, R.anim.in_righttoleft,
                R.anim.out_lefttoright);
        fragment.closeListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The close callback runs on every view teardown, before the base class handles it.
        if (closeListener != null) {
            closeListener.onClose();
        }
        super.onDestroyView();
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
        return layoutInflater.inflate(R.layout.fg_search_dialogpager, parentContainer, false);
    }

    @Override
    public void setupList() {
        // Creates the adapter and starts the first load. bindListeners dereferences adapter, so
        // this must run before it.
        searchInput.setHint("输入用户");
        titleText.setText("关注更多用户");
        adapter = new UserListAdapter2(context, R.layout.fg_searchmoreuser_item, users);
        listView.setAdapter(adapter);
        refreshLayout.setRefreshing(true);
        loadData(true);
    }

    /**
     * 加载用户数据
     */
    void loadData(boolean refresh) {
        // A refresh empties the list and redraws right away, so old results vanish before the
        // response arrives. It also sets the tag to "true" to re-enable load-more.
        if (refresh) {
            page = 1;
            users.clear();
            adapter.notifyDataSetChanged();
            listView.setTag("true");
        }
        // An empty field requests the recommended list with limit 20. page is neither sent nor
        // advanced on this path.
        if (TextUtils.isEmpty(searchInput.getText())) {
            final RequestParams params = new RequestParams();
            params.put("limit", String.valueOf(20));
            getMainActivity().getHttpClient().get(getMainActivity(), AppConstants.ApiUrls.recommendUserListUrl(),
                    params, new SearchUserRefreshHandler(this, refresh));
        } else {
            final RequestParams params = new RequestParams();
            params.put("name", searchInput.getText().toString());
            // The post-increment sends the current page and moves the counter on: a refresh sends
            // page 1 and leaves page at 2, and the next load-more sends 2.
            params.put("page", String.valueOf(page++));
            getMainActivity().getHttpClient().get(context, AppConstants.ApiUrls.searchUserUrl(), params, new SearchUserLoadHandler(this, refresh));
        }
    }


    @Override
    protected void initViews(View rootView) {
    }

    @Override
    public void bindListeners() {
        // The adapter's image callback, the scroll, load and refresh callbacks, and the field's
        // watcher, touch and item-click handlers are all attached here.
        adapter.setListener(new SearchUserItemListener(this));
        listView.setOnScrollListener(new SearchUserScrollListener(this));
        refreshLayout.setOnLoadListener(new SearchUserLoadMoreListener(this));
        refreshLayout.setOnRefreshListener(new SearchUserRefreshListener(this));

        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnTouchListener(touchListener);
        searchInput.setOnItemClickListener(new SearchUserItemClickListener(this));

        backButton.setOnClickListener(new SearchUserBackListener(this));
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void bindViews(View rootView) {
        listView = (ScroolListView) rootView.findViewById(R.id.fd_favlist);
        searchInput = (AutoCompleteTextView) rootView.findViewById(R.id.sedit);
        searchInput.setCursorVisible(true);
        // clearIcon is the right-side drawable that SearchUserTextWatcher sets once the field has
        // text.
        clearIcon = getResources().getDrawable(R.drawable.tplus_search);
        backButton = (ImageView) rootView.findViewById(R.id.title_left);
        backButton.setImageResource(R.drawable.top_back_iv);
        titleText = (TextView) rootView.findViewById(R.id.title_txt);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.blue_bright, R.color.green_light, R.color.orange_light,
                R.color.red_light);
        refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        refreshLayout.setLoadNoFull(false);
    }

    /**
     * Unlike SearchPicFragment, nothing is checked for null before loading while visible. Hidden
     * requests are queued, with the latest one winning for each view.
     */
    void showOrDeferImage(RecyclingImageView imageView, ImageRequest request) {
        if (getUserVisibleHint()) {
            getMainActivity().getImageLoader().loadImage(request, imageView);
        } else {
            pendingImages.put(imageView, request);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Queued images are replayed before the base class records the new hint.
            flushDeferredImages();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void flushDeferredImages() {
        for (RecyclingImageView imageView : pendingImages.keySet()) {
            getMainActivity().getImageLoader().loadImage(pendingImages.get(imageView), imageView);
        }
        pendingImages.clear();
    }

    @Override
    public void onDestroy() {
        pendingImages.clear();
        super.onDestroy();
    }

    /**
     * query and force are ignored; the reload reads whatever text is in the field.
     */
    @Override
    public void onSearch(String query, boolean force) {
        onUserLeave();
    }

    /**
     * SearchUserTextWatcher calls this on every text change, so each keystroke restarts the list
     * from page 1.
     */
    @Override
    public void onRefresh() {
        onUserLeave();
    }

    @Override
    public void onScrollStateChanged2(int scrollState) {

    }

    @Override
    public void onUserLeave() {
        // Shows the spinner and reloads from page 1, choosing recommended or search results from
        // the current field text.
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
}
