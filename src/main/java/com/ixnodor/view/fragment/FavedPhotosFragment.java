/*
 * Shows a paged list of photos a user has liked, with a title bar, a back button and an empty view
 * that is inflated on first need. Each page URL is built from the uid read in onCreate and a page
 * counter that advances on every request. onBindViews finds the back button and bindListeners
 * attaches its click handler, so bindListeners depends on onBindViews having run. Touches go to a
 * header scroll helper, and each page load logs a refresh event before the base class loads.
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

public class FavedPhotosFragment extends BaseFragment {
    private TextView titleText;
    private ImageButton backButton;
    private String uid = null;
    private ViewStub emptyStub;
    private View emptyView;
    private String type = null;

    /**
     * Puts uid, type and list position into the arguments; onCreate reads uid back and onBindViews
     * reads type.
     */
    public static FavedPhotosFragment newInstance(String uid, String type, int position) {
        FavedPhotosFragment fragment = new FavedPhotosFragment();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putString("type", type);
        args.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String nextPageUrl() {
        // pageIndex++ puts the current value in the URL and then advances it, so if pageIndex is 1
        // this call asks for page 1 and the next asks for page 2.
        return String.format(AppConstants.ApiUrls.atlasPraiseUrl(), uid, pageIndex++);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            uid = args.getString("uid");
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return layoutInflater.inflate(R.layout.fg_user_faved, container, false);
    }

    @Override
    public void onBindViews(View view) {
        super.onBindViews(view);
        backButton = (ImageButton) view.findViewById(R.id.title_left);
        titleText = (TextView) view.findViewById(R.id.title_txt);
        titleText.setText("喜欢");
        // Loading is triggered from the end of the list, by pulling past the last row.
        refreshLayout.setMode(SwipeRefreshLayout.LoadMode.PULL_FROM_END);
        emptyStub = (ViewStub) view.findViewById(R.id.no_data);
        Bundle args = getArguments();
        if (args != null) {
            type = args.getString("type");
        }
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        backButton.setOnClickListener(new BackClickListener11(this));
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onScrollStateChanged2(int top) {
        super.onScrollStateChanged2(top);
        // Unless top is 0 and the list already shows row 1 or later at the top, the list is placed
        // at row 1 shifted by top.
        if (top != 0 || listView.getFirstVisiblePosition() < 1) {
            listView.setSelectionFromTop(1, top);
        }
    }

    @Override
    protected void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        listView.setVisibility(View.VISIBLE);
        super.hideEmptyView();
    }

    @Override
    protected void showEmptyView() {
        // A ViewStub can be inflated only once, so the inflated view is kept and reused on later
        // calls.
        if (emptyView == null) {
            emptyView = emptyStub.inflate();
        }
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        super.showEmptyView();
    }

    private HeaderScrollHelper headerScroller = new HeaderScrollHelper();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch handling goes to the header scroll helper, together with the list it moves.
        return headerScroller.handleTouch(event, listView);
    }

    @Override
    protected void loadPage(boolean refresh) {
        // The logged event name ends with the pull-down or pull-up label, chosen by refresh.
        EventLogger.onEvent(getActivity(), "图片列表_other喜欢_" + (refresh ? "下拉刷新" : "上拉刷新"));
        super.loadPage(refresh);
    }
}
