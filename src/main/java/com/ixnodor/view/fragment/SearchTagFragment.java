/*
 * Paged image list for one label, built on HomePagerFragment. nextPageUrl fills the label's item
 * id and the current pageIndex into the label list URL, and loadPage logs whether the user pulled
 * to refresh or loaded more before delegating. The arguments must carry the Tag under
 * "tplus_lablebean_key" and the title under "title_name". The title bar hides its right button and
 * wires the left one to TagBackClickListener.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixnodor.R;
import com.ixnodor.util.AppConstants;
import com.ixnodor.util.EventLogger;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

public class SearchTagFragment extends HomePagerFragment {
    private ImageButton leftButton;
    private ImageButton rightButton;
    private TextView titleText;

    @Override
    public String nextPageUrl() {
        // Post-increment puts the current pageIndex into the URL, so the next call asks for the
        // page after it. The label is the Tag every caller passes under "tplus_lablebean_key".
        return String.format(AppConstants.ApiUrls.atlasLabelListUrl(), ((com.ixnodor.model.Tag) getArguments().getSerializable("tplus_lablebean_key")).itemId, pageIndex++);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return layoutInflater.inflate(R.layout.fg_search_tag, container, false);
    }

    @Override
    public void initViews(View root) {
        // The superclass runs first; the inherited refreshLayout is switched to loading from the
        // end only after that.
        super.initViews(root);
        rightButton = (ImageButton) root.findViewById(R.id.title_right);
        leftButton = (ImageButton) root.findViewById(R.id.title_left);
        titleText = (TextView) root.findViewById(R.id.title_txt);

        rightButton.setVisibility(View.GONE);
        leftButton.setImageResource(R.drawable.top_back_iv);

        refreshLayout.setMode(SwipeRefreshLayout.LoadMode.PULL_FROM_END);
    }

    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        leftButton.setOnClickListener(new TagBackClickListener(this));
    }

    @Override
    public void setupTexts() {
        super.setupTexts();
        Bundle data = getArguments();
        String title = data.getString("title_name");
        titleText.setText(title);
    }

    @Override
    protected void loadPage(boolean isRefresh) {
        // The event name ends in one of two suffixes chosen by isRefresh, so refreshes and
        // load-mores are counted separately.
        EventLogger.logEvent(getActivity(), "图片列表_搜索_" + (isRefresh ? "下拉刷新" : "上拉刷新"));
        super.loadPage(isRefresh);
    }
}
