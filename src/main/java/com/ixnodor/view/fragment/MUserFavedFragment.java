/*
 * Shows a user's liked items as a paged list inside a header-scrolling layout, with a title bar
 * and a back button. newInstance packs uid, type and index into the arguments. onCreate and
 * initViews read them back, and nextPageUrl builds each request URL from uid and the advancing
 * pageIndex. The base fragment drives paging, loading and the empty state. This class adds event
 * logging for pull gestures, a lazily inflated empty view and touch handling through the header
 * scroller.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixnodor.R;
import com.ixnodor.util.AppConstants;
import com.ixnodor.util.EventLogger;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;
import com.ixnodor.view.ui.viewpagerheaderscroll.HeaderScrollHelper;

public class MUserFavedFragment extends BaseFragment {

    private String uid = null;
    private ViewStub emptyStub;
    private View emptyView;
    private String type = null;
    private TextView titleText;
    private ImageButton backButton;
    private HeaderScrollHelper headerScroller = new HeaderScrollHelper();
    public static MUserFavedFragment newInstance(String uid,String type, int index) {
        MUserFavedFragment fragment = new MUserFavedFragment();

        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("type",type);
        bundle.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", index);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String nextPageUrl() {
        // Post-increment: the URL uses the current pageIndex and leaves it one higher for the next
        // call.
        return String.format(AppConstants.ApiUrls.atlasPraiseUrl(),uid, pageIndex++);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // uid is read before the base onCreate runs, so it is already set if that call leads to a
        // page URL being built.
        if (bundle != null) uid = bundle.getString("uid");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return layoutInflater.inflate(R.layout.fg_muser_faved,container,false);
    }

    public void initViews(View view) {
        super.initViews(view);
        refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
        Bundle bundle = getArguments();
        emptyStub = (ViewStub) view.findViewById(R.id.no_data);
        if (bundle!=null){
            type = bundle.getString("type");
        }
        backButton = (ImageButton) view.findViewById(R.id.title_left);
        titleText = (TextView) view.findViewById(R.id.title_txt);
        titleText.setText("喜欢");

    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        backButton.setOnClickListener(new BackClickListener7(this));
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onScrollStateChanged2(int scrollState) {
        super.onScrollStateChanged2(scrollState);
        // The position is left alone only when the list is idle (state 0) and already past row 0;
        // otherwise the list jumps to row 1 with scrollState as the top offset.
        if (0 != scrollState || listView.getFirstVisiblePosition() < 1)
        {
            listView.setSelectionFromTop(1, scrollState);
        }
    }

    @Override
    protected void hideEmptyView() {
        // The stub may never have been inflated, so the empty view can still be null here.
        if(emptyView!=null)
            emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        super.hideEmptyView();
    }

    @Override
    protected void showEmptyView() {
        if (emptyView == null) {
            // A ViewStub can be inflated only once, so the inflated view is kept and reused on
            // later calls.
            emptyView = emptyStub.inflate();
        }
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        super.showEmptyView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return headerScroller.handleTouch(ev,listView);
    }

    /**
     * Logs which gesture caused the load, the pull-down label for a refresh and the pull-up label
     * otherwise, before the base class fetches the page.
     */
    protected void loadPage(boolean ifRefresh) {

        EventLogger.log(getActivity(),
                "图片列表_my喜欢_" + (ifRefresh ? "下拉刷新" : "上拉刷新"));


        super.loadPage(ifRefresh);
    }
}
