/*
 * A sticker bar that shows a horizontal list of stickers in one of two modes, common stickers or
 * the user's liked stickers, and pages through them over HTTP ten at a time. Each show method
 * clears the shared sticker list, fills it from a preference cache when one exists, resets that
 * mode's page counter and requests the first page, passing this view to the response handler.
 * setActivity must be called before reloadStickers, since the adapter, the cache reads and the
 * requests all use the activity. Child views are looked up lazily, so they resolve once the
 * layout's children exist.
 */
package com.ixnodor.view.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.cache.PreferenceCache;
import com.ixnodor.R;
import com.ixnodor.adapter.StickerListAdapter;
import com.ixnodor.model.Sticker;
import com.ixnodor.util.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片编辑界面， 贴图 界面View
 */
public class ImageEditStickerBarView extends LinearLayout {

    /**
     * Supplies the context for the adapter and cache reads and the HTTP client for every page
     * request; it stays null until setActivity is called.
     */
    AbstractFragmentActivity activity;
    StickerSelectListener delegate;

    public void setActivity(AbstractFragmentActivity activity) {
        this.activity = activity;
    }

    public void setDelegate(StickerSelectListener delegate) {
        this.delegate = delegate;
    }

    /**
     * 贴图选中监听
     */
    public interface StickerSelectListener {
        /**
         * 多选一通知
         */
        public void onStickerSelected(Sticker s);
    }

    /**
     * Values for loadMode, recording which list most recently started a request.
     */
    private static final int MODE_COMMON = 0;
    private static final int MODE_USER_LIKE = 1;

    public ImageEditStickerBarView(Context context) {
        super(context);
        initViews();
    }

    public ImageEditStickerBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ImageEditStickerBarView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public ImageEditStickerBarView(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private FilterHorizontalListView stickerListView;
    ImageView moreStickerBtn;
    ImageView backStickerBtn;

    /**
     * When called from a constructor, the children may not be attached yet, so the getters can
     * return null; each getter retries on its next call, which is why reloadStickers runs this
     * again.
     */
    private void initViews() {
        getStickerListView();
        getMoreStickerBtn();
        getBackStickerBtn();
    }

    /**
     * Builds a fresh list and adapter on every call, replacing any earlier ones, then always
     * starts in common mode.
     */
    public void reloadStickers() {
        initViews();
        stickers = new ArrayList<Sticker>();
        adapter = new StickerListAdapter(activity, R.layout.filter_list_item, stickers);
        getStickerListView().setAdapter(adapter);
        adapter.setStickerListener(new StickerBarCallback(this));
        showCommonStickers();
    }

    /**
     * Stays -1 until the first load starts.
     */
    int loadMode = -1;
    /**
     * Both page counters start at 1, and each load uses the current value and then advances it;
     * for example, commonPage 1 requests page 1 and leaves 2 for the next call.
     */
    private int commonPage = 1;
    private int userLikePage = 1;

    /**
     * 加载常用贴图列表
     */
    final void loadCommonStickers(boolean isFirstPage) {
        loadMode = MODE_COMMON;
        int page = commonPage;
        commonPage += 1;

        // The URL template is filled with the page number and a page size of 10.
        String url = String.format(ApiUrls.commonStickerListUrl(), page, 10);
        activity.getHttpClient().get(activity, url,
                new StickerListResponseHandler(this, isFirstPage, page));
    }

    public FilterHorizontalListView getStickerListView() {
        // The lookup is repeated while the view is missing, and the click listener is attached
        // only once, when it is first found.
        if (stickerListView == null) {
            stickerListView = (FilterHorizontalListView) findViewById(R.id.sticker_list);
            if (stickerListView != null) {
                stickerListView.setOnItemClickListener(itemClickListener);
            }
        }
        return stickerListView;
    }

    public ImageView getMoreStickerBtn() {
        if (moreStickerBtn == null) {
            moreStickerBtn = (ImageView) findViewById(R.id.more_stickes_btn);
            if (moreStickerBtn != null) {
                moreStickerBtn.setOnClickListener(barClickListener);
            }
        }
        return moreStickerBtn;
    }

    public ImageView getBackStickerBtn() {
        if (backStickerBtn == null) {
            backStickerBtn = (ImageView) findViewById(R.id.back_stickes_btn);
            if (backStickerBtn != null) {
                backStickerBtn.setOnClickListener(barClickListener);
            }
        }
        return backStickerBtn;
    }

    /**
     * 显示用户喜欢的贴图 如果有缓存，则加载缓存中数据，显示之后，再加载网络数据。
     */
    final void showUserLikeStickers() {
        // The list is emptied before the cache is read, so the previous mode's stickers do not
        // stay on screen when the cache is empty or fails to parse.
        stickers.clear();
        adapter.notifyDataSetChanged();

        String s = PreferenceCache.getInstance().getString(activity, "stickerUserLike", "");
        if (!TextUtils.isEmpty(s)) {
            try {
                // A parse failure is only logged, and the network request below still runs.
                ArrayList<Sticker> stickerlist = Sticker.parseResponse(s);
                if (stickerlist != null && stickerlist.size() > 0) {
                    stickers.clear();
                    stickers.addAll(stickerlist);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Switching to this mode always restarts paging at page 1.
        userLikePage = 1;
        loadUserLikeStickers(true);
    }

    /**
     * 加载用户喜欢的贴图
     */
    final void loadUserLikeStickers(boolean isFirstPage) {
        int page = userLikePage;
        userLikePage += 1;
        loadMode = MODE_USER_LIKE;

        String url = String.format(ApiUrls.praiseStickerListUrl(), page, 10);
        activity.getHttpClient().get(activity, url,
                new StickerListCallback(this, isFirstPage, page));
    }

    final void showCommonStickers() {
        stickers.clear();
        adapter.notifyDataSetChanged();

        String s = PreferenceCache.getInstance().getString(activity, "stickerCommonList", "");
        if (!TextUtils.isEmpty(s)) {
            try {
                ArrayList<Sticker> stickerlist = Sticker.parseResponse(s);
                if (stickerlist != null && stickerlist.size() > 0) {
                    // Unlike the liked-stickers path, an empty Sticker is inserted at index 0
                    // ahead of the cached items, and only when the cache produced at least one
                    // sticker.
                    stickers.addAll(stickerlist);
                    Sticker bottom = new Sticker();
                    stickers.add(0, bottom);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        commonPage = 1;
        loadCommonStickers(true);
    }

    /**
     * The same list object is handed to the adapter, so changes made here must be followed by
     * notifyDataSetChanged.
     */
    List<Sticker> stickers;

    StickerListAdapter adapter;

    /**
     * Sticker bar 子控件，点击事件监听器
     */
    private AdapterView.OnItemClickListener itemClickListener = new StickerItemClickListener(this);

    /**
     * 更多，返回 按钮 的点击事件监听器
     */
    private View.OnClickListener barClickListener = new StickerBarClickListener(this);

}
