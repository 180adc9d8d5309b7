/*
 * Bottom editing bar with four tabs, 0 filter, 1 beauty, 2 sticker and 3 adjust, whose child views
 * are found lazily by id. A tab click shows that tab's bar and, except for stickers, rebuilds the
 * preview on a worker thread: the delegate's source bitmap runs through the other active filters,
 * the result is posted to the delegate's GPU view on the main thread, and the tab's own filter
 * goes to onFilterChanged. setActivity, setStickerDelegate and setDelegate belong before
 * initViews, because the lazy getters hand over the activity and sticker delegate only when a
 * child is first found.
 */
package com.ixnodor.view.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.ixnodor.R;

import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.gpuimage.extend.FilterManager;
import org.lasque.tusdk.core.gpuimage.extend.FilterOption;
import org.lasque.tusdk.core.gpuimage.extend.FilterParameter;
import org.lasque.tusdk.core.gpuimage.extend.FilterWrap;
import org.lasque.tusdk.core.gpuimage.extend.TuSdkGPUImageView;
import org.lasque.tusdk.core.view.TuSdkViewHelper;
import org.lasque.tusdk.core.view.widget.button.TuSdkTextButton;
import org.lasque.tusdk.impl.components.widget.GroupFilterBar;
import org.lasque.tusdk.impl.components.widget.GroupFilterItem;
import org.lasque.tusdk.impl.components.widget.GroupFilterItemView;

public class ImageEditBarView extends RelativeLayout {

    /**
     * getFilterGPUView, getSourceBitmap and onFilterChanged are called from the worker thread in
     * processFilters, not from the main thread.
     */
    public interface ImageEditBarDelegate {
        TuSdkGPUImageView getFilterGPUView(ImageEditBarView activityImageEditMenuView);

        Bitmap getSourceBitmap(ImageEditBarView activityImageEditMenuView);

        boolean onFilterItemSelected(ImageEditBarView imageEditBarView, GroupFilterItem filterItem);

        void onFilterChanged(ImageEditBarView imageEditBarView, FilterWrap newValue);

        void onParametersCommitted(ImageEditBarView imageEditBarView);
    }

    /**
     * Option code for the wrap built by getBeautyFilterWrap.
     */
    public static final String beautyFilterCode = "tplus_beauty";

    private AbstractFragmentActivity activity;
    private GroupFilterBar filterBar;
    private ImageEditTabView tabView;
    private View cancelButton;
    private View completeButton;
    private TextView filterNameView;
    private TplusParameterConfigView configView;
    private FrameLayout tabContentLayout;
    /**
     * Given to the sticker bar only when that bar is first looked up.
     */
    private ImageEditStickerBarView.StickerSelectListener stickerDelegate;
    private ImageEditStickerBarView stickerLayout;
    private RelativeLayout titleLayout;

    private HorizontalScrollView adjustScrollView;
    private LinearLayout adjustLayout;

    /**
     * Last filter chosen from the filter bar; processFilters copies filterWrap here unless it is
     * one of the two internal wraps.
     */
    private FilterWrap selectedFilterWrap;
    /**
     * Cached internal wraps, built on first request and dropped by resetState.
     */
    private FilterWrap adjustFilterWrap;
    private FilterWrap beautyFilterWrap;
    public static final String adjustFilterCode = "tplus_adjust";

    /**
     * processFilters calls it directly, so it has to be set before any tab is processed.
     */
    ImageEditBarDelegate delegate;
    /**
     * Set once the beauty or adjust tab has been processed; from then on that filter joins the
     * chains built for the other tabs.
     */
    boolean adjustActive = false;
    boolean beautyActive = false;
    /**
     * Needed together with adjustActive before the adjust filter joins a chain; resetState clears
     * it.
     */
    boolean adjustEnabled = false;
    /**
     * Filter whose parameters are being edited, set through setFilter and used by cancel and
     * commit.
     */
    FilterWrap filterWrap;
    /**
     * Position of the adjust key being edited, taken from the tapped button's tag.
     */
    int adjustIndex;
    private int tabIndex;
    /**
     * Serialises background processing so two tab clicks never build chains at the same time; the
     * order in which waiting threads enter is not fixed.
     */
    private final Object processLock = new Object();

    public ImageEditBarView(Context context) {
        super(context);
    }

    public ImageEditBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageEditBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImageEditBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * getConfigView runs before populateAdjustControls and selectTab; selectTab(0) first hides
     * every bar, which also finds and loads the sticker bar, then shows the filter bar.
     */
    public void initViews() {
        getCancelButton();
        getCompleteButton();
        getFilterNameView();
        getTitleLayout();
        getTabView();
        getFilterBar();
        getConfigView();
        populateAdjustControls();

        tabIndex = 0;
        selectTab(tabIndex);
    }

    public void populateAdjustControls() {
        getAdjustScrollView();
        getAdjustLayout();

        FilterParameter parameter = getAdjustFilterWrap().getFilterParameter();
        // With no adjust parameters nothing is rebuilt and any existing buttons stay.
        if (parameter == null || parameter.size() == 0) return;

        LinearLayout layout = getAdjustLayout();
        if (layout == null) return;

        // Cleared first, so calling this again does not duplicate buttons.
        layout.removeAllViews();
        for (String key : parameter.getArgKeys()) {
            View button = createAdjustButton(key);

            if (button != null) {
                // The tag is the child count read before adding, 0 for the first button, 1 for the
                // next and so on; onViewClick uses it to index the key list.
                button.setTag((Integer) layout.getChildCount());
                button.setOnClickListener(this.clickListener);

                layout.addView(button);
            }
        }
    }

    protected View createAdjustButton(String code) {
        TuSdkTextButton button = null;

        if (code != null) {
            // Text and icon resources are named after the key; a key contrast maps to
            // lsq_filter_set_contrast and lsq_style_default_edit_icon_contrast.
            String name = String.format("lsq_filter_set_%s", code);
            String key = String.format("lsq_style_default_edit_icon_%s", code);

            button = new TuSdkTextButton(this.getContext());
            // Each button is 80 dp wide and as tall as the row; a null code yields no button.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(TuSdkContext.dip2px(80),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 1);
            button.setLayoutParams(params);
            button.setGravity(Gravity.CENTER);
            int border = TuSdkContext.dip2px(6);
            button.setPadding(border, border, border, border);
            button.setTextColor(Color.WHITE);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            button.setText(TuSdkContext.getString(name));
            button.setCompoundDrawables(null,
                    TuSdkContext.getDrawable(key),
                    null, null);
        }

        return button;
    }

    /**
     * FilterOption subclasses used as options of the adjust and beauty wraps; each keeps a
     * reference to the bar that created it.
     */
    class ColorAdjustmentOption extends FilterOption {
        ImageEditBarView imageEditBar;
        public ColorAdjustmentOption (ImageEditBarView imageEditBar) {
            this.imageEditBar = imageEditBar;
        }
    }

    class SkinWhiteningOption extends FilterOption {
        ImageEditBarView imageEditBar;
        public SkinWhiteningOption (ImageEditBarView imageEditBar) {
            this.imageEditBar = imageEditBar;
        }
    }

    /**
     * Synchronized so the worker and main threads cannot create two adjust wraps at once; the
     * option is marked internal and definable with the adjust code before FilterWrap.creat builds
     * the wrap.
     */
    public synchronized FilterWrap getAdjustFilterWrap() {
        if (adjustFilterWrap != null) {
            return adjustFilterWrap;
        }

        FilterOption filterOption = new ColorAdjustmentOption(this);
        filterOption.canDefinition = true;
        filterOption.isInternal = true;
        filterOption.code = adjustFilterCode;

        adjustFilterWrap = FilterWrap.creat(filterOption);

        return adjustFilterWrap;
    }

    /**
     * Same lazy creation as the adjust wrap, with the beauty code.
     */
    public synchronized FilterWrap getBeautyFilterWrap() {
        if (beautyFilterWrap != null) {
            return beautyFilterWrap;
        }

        FilterOption filterOption = new SkinWhiteningOption(this);
        filterOption.canDefinition = true;
        filterOption.isInternal = true;
        filterOption.code = beautyFilterCode;

        beautyFilterWrap = FilterWrap.creat(filterOption);

        return beautyFilterWrap;
    }

    /**
     * Returns the last filter-bar choice, not the wrap being edited.
     */
    public FilterWrap getFilterWrap() {
        return selectedFilterWrap;
    }

    public void setFilter(FilterWrap filterWrap) {
        TplusParameterConfigView view = getConfigView();
        // Null and repeated wraps are ignored, so passing the same wrap again does not refresh the
        // config view.
        if (view != null && filterWrap != null && filterWrap != this.filterWrap) {
            this.filterWrap = filterWrap;
            FilterParameter parameter = this.filterWrap.getFilterParameter();
            if (parameter != null && configView != null && parameter.size() != 0) {
                // Adjust keys are not listed here; onViewClick shows them one at a time.
                if (this.filterWrap != getAdjustFilterWrap()) {
                    configView.setData(parameter.getArgKeys());
                }
            }
        }
    }

    public ImageEditTabView getTabView() {
        if (tabView == null) {
            // Found once, then given the click listener and asked to build its tabs.
            tabView = (ImageEditTabView)findViewById(R.id.image_edit_menu);
            if (tabView != null) {
                tabView.setClickListener(this.clickListener);
                tabView.initTabs();
            }
        }
        return tabView;
    }

    public TplusParameterConfigView getConfigView() {
        if (this.configView == null) {
            this.configView = (TplusParameterConfigView) this.findViewById(R.id.beauty_configview);
            if (this.configView != null) {
                this.configView.setDelegate(this.configDelegate);
            }
        }
        return this.configView;
    }

    /**
     * Every parameter change is submitted immediately (FilterParameterListener).
     */
    TplusParameterConfigView.ParameterDelegate configDelegate = new FilterParameterListener(this);

    public GroupFilterBar getFilterBar() {
        if (this.filterBar == null) {
            // The activity is passed only at this first lookup; a later setActivity does not reach
            // the filter bar.
            this.filterBar = (GroupFilterBar)this.findViewById(R.id.lsq_group_filter_bar);
            if (this.filterBar != null) {
                this.filterBar.setActivity(this.activity);
                this.filterBar.setAction(GroupFilterItemView.GroupFilterAction.ActionEdit);
                this.filterBar.setEnableOnlineFilter(true);
                this.filterBar.setEnableHistory(true);
                this.filterBar.setDelegate(this.filterBarDelegate);
                this.filterBar.loadView();
                this.filterBar.loadFilters();
            }
        }
        return this.filterBar;
    }

    public RelativeLayout getTitleLayout() {
        if (this.titleLayout == null) {
            this.titleLayout = (RelativeLayout)this.findViewById(R.id.filter_name_layout);
        }
        return this.titleLayout;

    }

    public View getCancelButton() {
        if (cancelButton == null) {
            cancelButton = this.findViewById(R.id.filter_cancelButton);
            if (cancelButton != null) {
                cancelButton.setOnClickListener(clickListener);
            }
        }
        return cancelButton;
    }

    public View getCompleteButton() {
        if (completeButton == null) {
            completeButton = this.findViewById(R.id.filter_completeButton);
            if (completeButton != null) {
                completeButton.setOnClickListener(clickListener);
            }
        }
        return completeButton;
    }

    public TextView getFilterNameView() {
        if (filterNameView == null) {
            filterNameView = (TextView)this.findViewById(R.id.filter_name);
        }
        return filterNameView;
    }

    public HorizontalScrollView getAdjustScrollView() {
        if (adjustScrollView == null) {
            adjustScrollView = (HorizontalScrollView)this.findViewById(R.id.adjustScrollView);
        }
        return adjustScrollView;
    }

    public LinearLayout getAdjustLayout() {
        if (adjustLayout == null) {
            adjustLayout = (LinearLayout)this.findViewById(R.id.adjustLayout);
        }
        return adjustLayout;
    }



    /**
     * 贴纸回调
     */
    public void setStickerDelegate(ImageEditStickerBarView.StickerSelectListener delegate) {
        // Stored for getStickerLayout, which passes it on only when the sticker bar is first
        // found, so set it before initViews.
        this.stickerDelegate = delegate;
    }


    public ImageEditStickerBarView getStickerLayout() {
        if (this.stickerLayout == null) {
            // Set up and filled with stickers on first lookup, which can come from hideAllBars as
            // well as from the sticker tab.
            this.stickerLayout = (ImageEditStickerBarView)this.findViewById(R.id.sticker_layout);
            if (this.stickerLayout != null) {
                this.stickerLayout.setActivity(this.activity);
                this.stickerLayout.setDelegate(this.stickerDelegate);
                this.stickerLayout.reloadStickers();
            }
        }
        return this.stickerLayout;
    }

    public AbstractFragmentActivity getActivity() {
        return activity;
    }

    public void setActivity(AbstractFragmentActivity activity) {
        this.activity = activity;
    }

    public void setDelegate(ImageEditBarDelegate delegate) {
        this.delegate = delegate;
    }

    final FilterParameter.FilterArg getFilterArg(int position) {
        // Null when nothing is being edited or the position is out of range; with three args,
        // positions 0 to 2 are valid and 3 gives null.
        if (filterWrap == null || position < 0) return null;
        FilterParameter parameter = filterWrap.getFilterParameter();
        if (parameter == null || position >= parameter.size()) {
            return null;
        }
        return parameter.getArgs().get(position);
    }

    /**
     * Values are submitted before the delegate is told, so the callback sees the new parameters.
     */
    protected void commitParameters() {
        if (filterWrap != null) {
            filterWrap.submitFilterParameter();
        }

        if (delegate != null) {
            delegate.onParametersCommitted(this);
        }
    }

    protected TuSdkViewHelper.OnSafeClickListener clickListener = new TuSdkViewHelper.OnSafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            onViewClick(view);
        }
    };

    protected void onViewClick(View view) {
        // Adjust buttons are recognised by type and Integer tag; every other view is dispatched by
        // id.
        if (view.getTag() != null && view instanceof TuSdkTextButton && view.getTag() instanceof Integer) {
            adjustIndex = (Integer) view.getTag();
            TplusParameterConfigView cfg = getConfigView();
            if (cfg != null) {
                FilterParameter parameter = getAdjustFilterWrap().getFilterParameter();
                // The tag indexes the adjust filter's key list; a tag past its end is ignored.
                if (parameter.size() > adjustIndex) {
                    String key = parameter.getArgKeys().get(adjustIndex);
                    if (key != null) {
                        ArrayList<String> keys = new ArrayList<String>();
                        keys.add(key);
                        // The config view is narrowed to the one chosen key, and editing mode
                        // slides it in while the adjust row slides out.
                        getConfigView().setData(keys);
                        setFilterNameKey(((TuSdkTextButton) view).getText().toString());
                        setEditingState(true);
                    }
                }
            }
        }
        else {
            switch (view.getId()) {
                case R.id.filter_cancelButton:
                    onCancel();
                    return;
                case R.id.filter_completeButton:
                    onComplete();
                    return;
                case R.id.filter_button:
                    tabIndex = 0;
                    break;
                case R.id.beauty_button:
                    tabIndex = 1;
                    break;
                case R.id.sticker_button:
                    tabIndex = 2;
                    // Stickers only switch the visible bar; no filters are reprocessed.
                    selectTab(tabIndex);
                    return;
                case R.id.adjust_button:
                    tabIndex = 3;
                    break;
                default:
                    return;
            }
            selectTab(tabIndex);
            // The tab is shown at once while the preview is rebuilt on a new thread, one per
            // click.
            processInBackground(tabIndex);
        }
    }

    protected void processInBackground(final int index) {
        Runnable runnable = new Runnable() {
            public void run() {
                synchronized (processLock) {
                    processFilters(index);
                }
            }
        };
        new Thread(runnable).start();
    }

    protected void processFilters(int index) {
        List<FilterWrap> filters = new ArrayList<FilterWrap>();
        // Internal wraps never become the selected filter, so only filter-bar choices are kept.
        if (filterWrap != null &&
                filterWrap != getAdjustFilterWrap() &&
                filterWrap != getBeautyFilterWrap()
                ) {
            selectedFilterWrap = filterWrap;
        }

        // The chain leaves out the tab's own filter: index 0 skips the selected filter, 1 skips
        // beauty and 3 skips adjust. A filter coded Normal is never added.
        if (index != 0 &&
                selectedFilterWrap != null &&
                !"Normal".equals(selectedFilterWrap.getOption().code)) {
            filters.add(selectedFilterWrap);
        }

        if (index != 1 && beautyActive) {
            filters.add(getBeautyFilterWrap());
        }

        // E.g. opening the beauty tab with a selected filter and an active, enabled adjust filter
        // runs the source through the selected filter, then adjust.
        if (index != 3 && adjustActive && adjustEnabled) {
            filters.add(getAdjustFilterWrap());
        }

        final TuSdkGPUImageView view = delegate.getFilterGPUView(this);

        Bitmap bitmap = delegate.getSourceBitmap(this);
        if (filters.size() > 0) {
            for (FilterWrap wrap : filters) {
                // Each step processes the previous result through a clone of the wrap, and its
                // output feeds the next step.
                bitmap = wrap.clone().process(bitmap);
            }
            final Bitmap resultBitmap = bitmap;
            // The GPU view is updated only on the main thread, through a handler on the main
            // looper.
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable runnable = new Runnable() {
                public void run() {
                    view.setImageResetRatio(resultBitmap);
                }
            } ;

            handler.post(runnable);
        } else {
            // With no filters the source bitmap is shown as it is.
            final Bitmap sourceBitmap = bitmap;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    view.setImageResetRatio(sourceBitmap);
                }
            });
        }

        // The tab's filter is reported after the preview is posted; index 0 falls back to
        // FilterManager's Normal filter when nothing is selected, and 1 and 3 also mark their
        // filter active for later chains.
        switch (index) {
            case 0:
                if (selectedFilterWrap != null) {
                    delegate.onFilterChanged(this, selectedFilterWrap);
                }
                else {
                    delegate.onFilterChanged(this, FilterManager.shared().getFilterWrap("Normal"));
                }
                break;
            case 1:
                beautyActive = true;
                delegate.onFilterChanged(this, getBeautyFilterWrap());
                break;
            case 3:
                adjustActive = true;
                delegate.onFilterChanged(this, getAdjustFilterWrap());
                break;
        }
    }

    /**
     * Clears the flags and every filter reference, so the next getAdjustFilterWrap or
     * getBeautyFilterWrap call builds a new wrap; views and adjust buttons stay as they are.
     */
    public void resetState() {
        beautyActive = false;
        adjustActive = false;
        adjustEnabled = false;
        filterWrap = null;
        selectedFilterWrap = null;
        beautyFilterWrap = null;
        adjustFilterWrap = null;
    }

    GroupFilterBar.GroupFilterBarDelegate filterBarDelegate = new GroupFilterBar.GroupFilterBarDelegate() {
        @Override
        public void onItemClick(GroupFilterItemView itemView, GroupFilterItem filterItem) {
            // The delegate hears only about items that onFilterItemClick accepts.
            if (!ImageEditBarView.this.onFilterItemClick(itemView, filterItem)) {
                return;
            }

            delegate.onFilterItemSelected(ImageEditBarView.this, filterItem);
        }
    };

    protected boolean onFilterItemClick(GroupFilterItemView itemView,GroupFilterItem filterItem) {
        // Tapping the item that is already selected is ignored, so the title and delegate are not
        // updated again.
        if (itemView != null && itemView.isSelected()) return false;
        this.updateFilterName(filterItem);
        return true;
    }

    protected void updateFilterName(GroupFilterItem filterItem) {
        if (this.getFilterNameView() == null) return;
        // Only filter-type items with an option change the title; other item types leave it.
        if (filterItem.type == GroupFilterItem.GroupFilterItemType.TypeFilter &&
                filterItem.filterOption != null) {
            this.getFilterNameView().setText(TuSdkContext.getString(filterItem.filterOption.getNameKey()));
        }
    }

    protected void setFilterNameKey(String filterNameKey) {
        if (this.getFilterNameView() == null) return;
        // An empty key leaves the current title.
        if (!TextUtils.isEmpty(filterNameKey)) {
            this.getFilterNameView().setText(TuSdkContext.getString(filterNameKey));
        }
    }

    protected void onCancel() {
        this.setEditingState(false);
        // Every argument of the edited filter goes back to its default and is committed, which
        // also notifies the delegate; onComplete keeps the edited values.
        if (filterWrap != null) {
            this.resetFilter(filterWrap);
        }
    }

    protected void onComplete() {
        this.setEditingState(false);
    }

    public void resetFilter(FilterWrap filterWrap) {
        if (filterWrap == null) return;
        FilterParameter parameter = filterWrap.getFilterParameter();
        if (parameter == null) return;
        for (FilterParameter.FilterArg arg : parameter.getArgs()) {
            arg.reset();
        }
        this.commitParameters();
    }

    void setEditingState(boolean isEditing) {
        // Config view and title slide in while editing and the current tab's bar slides out; tab 1
        // has no separate bar to swap because its bar is the config view.
        animateViewIn(this.getConfigView(), isEditing);
        animateViewIn(this.getTitleLayout(), isEditing);

        switch (tabIndex) {
            case 0:
                animateViewIn(this.getFilterBar(), !isEditing);
                break;
            case 2:
                animateViewIn(this.getStickerLayout(), !isEditing);
                break;
            case 3:
                animateViewIn(this.getAdjustScrollView(), !isEditing);
                break;
            default:
                break;
        }
    }

    public void selectTab(int index) {
        // All bars are hidden first, so one is visible afterwards, or none for an unknown index.
        this.hideAllBars();
        switch (index) {
            case 0:
                this.setViewVisible(this.getFilterBar(), true);
                return;
            case 1:
                // The beauty tab uses the shared config view as its bar.
                this.setViewVisible(this.getConfigView(), true);
                return;
            case 2:
                this.setViewVisible(this.getStickerLayout(), true);
                return;
            case 3:
                this.setViewVisible(this.getAdjustScrollView(), true);
                return;
            default:
                return;
        }
    }

    private void hideAllBars() {
        this.setViewVisible(this.getFilterBar(), false);
        this.setViewVisible(this.getConfigView(), false);
        this.setViewVisible(this.getStickerLayout(), false);
        this.setViewVisible(this.getAdjustScrollView(), false);

    }

    public void animateViewIn(View view, boolean animateIn) {
        // Animated show or hide, used for editing transitions; setViewVisible is the plain switch
        // used when changing tabs.
        TuSdkViewHelper.showViewIn(view, animateIn);
    }

    public void setViewVisible(View view, boolean visible) {
        TuSdkViewHelper.showView(view, visible);
    }

    public FrameLayout getTabContentLayout() {
        if (tabContentLayout == null) {
            tabContentLayout = (FrameLayout)this.findViewById(R.id.tab_content_layout);
            if (tabContentLayout != null && this.getTabView() != null) {
                // Minimum height is this view's height less the tab view's, measured at first
                // lookup: 900 and 120 give 780. Before layout both heights are 0.
                int minHeight = this.getHeight() - this.getTabView().getHeight();
                tabContentLayout.setMinimumHeight(minHeight);
            }
        }
        return tabContentLayout;
    }
}
