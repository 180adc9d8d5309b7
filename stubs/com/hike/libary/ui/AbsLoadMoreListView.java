// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that loads more at its end: when the last item comes into view it shows the footer
 * from getFootView and calls its OnLoadMoreListener once, until onLoadMoreComplete.
 */
public abstract class AbsLoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /** Told when the list has been scrolled to its end. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    protected Context context;
    private View footView;
    private OnLoadMoreListener loadMoreListener;
    private OnScrollListener extraScrollListener;
    private boolean loading;
    private boolean loadMoreEnabled = true;

    public AbsLoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public AbsLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbsLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        super.setOnScrollListener(this);
    }

    /** The footer shown while more is loading (null for none). */
    protected abstract View getFootView();

    /** Other listeners are told as well; the list keeps its own. */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        extraScrollListener = listener == this ? null : listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** Whether reaching the end loads more (true by default). */
    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        if (!enabled) {
            onLoadMoreComplete();
        }
    }

    public boolean isLoadingMore() {
        return loading;
    }

    /** Hides the footer; the next time the end is reached loads more again. */
    public void onLoadMoreComplete() {
        loading = false;
        if (footView != null) {
            footView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (extraScrollListener != null) {
            extraScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (extraScrollListener != null) {
            extraScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (loadMoreEnabled && !loading && loadMoreListener != null && totalItemCount > 0
                && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            showFooter();
            loadMoreListener.onLoadMore();
        }
    }

    private void showFooter() {
        if (footView == null) {
            footView = getFootView();
            if (footView != null) {
                addFooterView(footView, null, false);
            }
        }
        if (footView != null) {
            footView.setVisibility(View.VISIBLE);
        }
    }
}
