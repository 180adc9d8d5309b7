/*
 * setViewPager stores the pager, registers a PageListener and calls notifyDataSetChanged, which
 * rebuilds one TextView per adapter page. From then on, PageListener writes currentPosition and
 * currentPositionOffset, scrolls the row and invalidates. onDraw reads that shared state to place
 * the indicator and the red dots. Subclasses swap in their own tab-click and first-layout
 * behaviour through newTabClickListener and newInitListener. notifyDataSetChanged and the page
 * listener both read pager, so setViewPager must come first.
 */
package com.ixnodor.view.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Row of tabs above a ViewPager, one per page (the adapter's page titles). The tabs share the
 * width when they fit, otherwise they scroll; a line under the current tab follows the pager
 * while it is dragged, the current tab's text is highlighted, and a red dot marks the tabs
 * named by setReadTips (unread content).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * ARGB colours for unselected tab text, selected tab text and the indicator line.
     */
    private static final int TEXT_COLOR = 0xFF666666;
    private static final int SELECTED_TEXT_COLOR = 0xFF222222;
    private static final int INDICATOR_COLOR = 0xFF222222;

    /**
     * Holds only the tab TextViews, in page order. A child's index equals its page index, and
     * onDraw and scrollToChild rely on that.
     */
    final LinearLayout tabsContainer;
    ViewPager pager;
    /**
     * The left page of the current drag. Together with currentPositionOffset (0 to 1 toward the
     * next page), it places the indicator.
     */
    int currentPosition = 0;
    private float currentPositionOffset = 0f;
    private int selectedPosition = 0;
    private int tabCount;
    private int textSize;
    /**
     * Positions that get a red dot. Because it is a set, duplicate positions passed to setReadTips
     * collapse into one.
     */
    private final Set<Integer> readTips = new HashSet<Integer>();

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;
    private final int dotRadius;
    /**
     * The last target passed to scrollTo. Repeated onPageScrolled calls with the same target skip
     * the scroll.
     */
    private int lastScrollX = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Makes the container stretch to the strip's width when the tabs are narrower, so the
        // weighted tabs share that width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the indicator and dots are painted there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        indicatorHeight = dp(2);
        tabPadding = dp(12);
        dotRadius = dp(3);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics());
        indicatorPaint.setColor(INDICATOR_COLOR);
        dotPaint.setColor(Color.RED);
    }

    /**
     * Converts dp to pixels, truncating. For example, 3 dp at density 1.5 is 4.5, which becomes 4.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** Builds one tab per page of the pager's adapter and follows the pager from now on. */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Without an adapter there is no page count or title to build tabs from.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // A new listener is added on each call, and the strip keeps no reference with which to
        // remove it.
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    /**
     * Reads pager's adapter, so setViewPager must have run first; with a null pager this throws a
     * NullPointerException.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes an empty tab, so that tab indices stay aligned with page
            // indices.
            addTab(i, title == null ? "" : title.toString());
        }
        updateTabStyles();
        // Registered again on each rebuild, so the scroll to the current page waits until the new
        // tabs have been laid out and have positions.
        getViewTreeObserver().addOnGlobalLayoutListener(newInitListener());
    }

    /** Runs once after layout: scrolls to the pager's page (StripInitListener). */
    ViewTreeObserver.OnGlobalLayoutListener newInitListener() {
        return new StripInitListener(this);
    }

    /**
     * Subclass hook: PagerSlidingTab returns its own click listener here.
     */
    View.OnClickListener newTabClickListener(int index) {
        return new StripClickListener(this, index);
    }

    private void addTab(int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(newTabClickListener(position));
        // Width 0 with weight 1 splits the container's width equally among the tabs.
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0,
                LayoutParams.MATCH_PARENT, 1.0f));
    }

    /** Sets the text size of every tab, in pixels. */
    public void setTextSize(int textSizePx) {
        // The size is stored in pixels, and updateTabStyles applies it with COMPLEX_UNIT_PX, so
        // callers pass pixels, not sp.
        textSize = textSizePx;
        updateTabStyles();
    }

    /** Marks the tabs at these positions with a red dot; the others lose theirs. */
    public void setReadTips(List<Integer> positions) {
        // Clearing first makes the list replace the earlier marks rather than add to them. A null
        // list removes every dot.
        readTips.clear();
        if (positions != null) {
            readTips.addAll(positions);
        }
        // Only a redraw is needed, because the dots are painted in onDraw and are not child views.
        invalidate();
    }

    /** Text size on every tab; the current page's tab gets the highlighted colour. */
    public void updateTabStyles() {
        // Before setViewPager, selectedPosition keeps its previous value, which starts at 0.
        if (pager != null) {
            selectedPosition = pager.getCurrentItem();
        }
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tab.setTextColor(i == selectedPosition ? SELECTED_TEXT_COLOR : TEXT_COLOR);
            }
        }
    }

    /** Scrolls the row so the tab at position (plus offset pixels) is in view. */
    void scrollToChild(int position, int offset) {
        // Guards getChildAt when the row is empty or the position lies past the last tab.
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        // Example: a tab whose left edge is at 300 px, half-way through a drag over a 200 px wide
        // tab, gives an offset of 100. The target is then 400 minus four tab paddings (48 dp), so
        // part of the previous tab stays visible. Only the first tab at rest scrolls to exactly 0.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= tabPadding * 4;
        }
        // Skipping an unchanged target avoids a scrollTo call on every drag frame.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor, with no tabs, or while currentPosition is past
        // the existing tabs.
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        int height = getHeight();
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Linear blend of the current and next tab edges. For example, offset 0.25 from edges
        // 0..100 toward edges 100..300 gives 25..150.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft()
                    + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight()
                    + (1f - currentPositionOffset) * lineRight;
        }
        // The indicator is indicatorHeight tall and sits flush with the strip's bottom edge.
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, indicatorPaint);
        for (Integer tip : readTips) {
            // Positions outside the tab range are skipped, so tips may be set before the tabs
            // exist.
            if (tip == null || tip < 0 || tip >= tabsContainer.getChildCount()) {
                continue;
            }
            View tab = tabsContainer.getChildAt(tip);
            // The dot's centre lies dotRadius past the right end of the text area, inside the
            // right padding, a quarter of the strip's height below the top.
            canvas.drawCircle(tab.getRight() - tabPadding + dotRadius, tab.getTop() + height / 4f,
                    dotRadius, dotPaint);
        }
    }

    /**
     * Connects pager to strip. Drags move the indicator and scroll the row, the idle state snaps
     * the row to the current tab, and a selection restyles the text.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores pages that have no tab yet, for example while the adapter count is ahead of
            // the row.
            if (position >= tabsContainer.getChildCount()) {
                return;
            }
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // The pixel offset is the drag fraction times the current tab's width, so the row
            // scrolls in step with the finger.
            scrollToChild(position,
                    (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once scrolling stops, aligns the row to the selected tab with no drag offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Puts the indicator squarely under the selected tab until the next onPageScrolled
            // moves it again.
            currentPosition = position;
            currentPositionOffset = 0f;
            updateTabStyles();
            invalidate();
        }
    }
}
