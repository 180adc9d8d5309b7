/*
 * Negative top padding hides the header, and a pull scrolls the whole layout to a negative scrollY
 * so the header slides into view. The state runs RESET, then PULLING or RELEASE_TO_REFRESH while
 * dragging, then REFRESHING or back to RESET on release; while REFRESHING every touch is refused.
 * The two drag paths, intercept and touch, share downY and beingDragged. createRefreshableView
 * runs inside this constructor, before the subclass's field initializers and constructor body, so
 * it must not depend on them.
 */
package com.ixnodor.view.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * Holds one scrollable view (made by the subclass) under a hidden header. When the view is
 * at its top, pulling down shows the header (by half the finger's travel); releasing after
 * the header is fully shown keeps it shown, turns the spinner and calls the refresh listener,
 * until onRefreshComplete() hides it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Called from onTouchEvent on release past the threshold; the header stays shown until
     * onRefreshComplete is called.
     */
    public static interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int STATE_RESET = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    private final T refreshableView;
    private final LinearLayout headerLayout;
    private final TextView headerText;
    private final ProgressBar headerProgress;
    /**
     * Pixel height of the header and also the pull distance needed to refresh.
     */
    private final int headerHeight;
    private final int touchSlop;
    private final Scroller scroller;
    private OnRefreshListener<T> refreshListener;
    private int state = STATE_RESET;
    /**
     * Moved to the point where the drag is recognised, so the slop is not counted in the pull.
     */
    private float downY;
    private boolean beingDragged;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        // Example: on a density 2 screen 56 dp is 112 px.
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                context.getResources().getDisplayMetrics());

        headerLayout = new LinearLayout(context);
        headerLayout.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(View.GONE);
        headerLayout.addView(headerProgress);
        headerText = new TextView(context);
        headerText.setTextColor(Color.GRAY);
        headerText.setPadding(headerHeight / 4, 0, 0, 0);
        headerLayout.addView(headerText);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));

        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // The header sits above the visible area until pulled into view; with the negative
        // top padding the weighted view below it gets this layout's full height.
        setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), getPaddingBottom());
        updateHeader();
    }

    /** Makes the view that scrolls under the header. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view shows its very top, so a pull may start. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    /** Hides the header after a refresh. */
    public void onRefreshComplete() {
        // Touches are accepted again at once, even while the header is still scrolling away.
        state = STATE_RESET;
        updateHeader();
        smoothScrollTo(0);
    }

    private void updateHeader() {
        switch (state) {
        case STATE_RELEASE_TO_REFRESH:
            headerText.setText("松开刷新");
            headerProgress.setVisibility(View.GONE);
            break;
        case STATE_REFRESHING:
            headerText.setText("正在刷新…");
            headerProgress.setVisibility(View.VISIBLE);
            break;
        default:
            headerText.setText("下拉刷新");
            headerProgress.setVisibility(View.GONE);
            break;
        }
    }

    private void smoothScrollTo(int y) {
        scroller.forceFinished(true);
        // Starts from the current scrollY; for example hiding a fully shown 112 px header scrolls
        // by +112 over 250 ms.
        scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's position and asks for another frame until the
        // scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing nothing is intercepted, so the child scrolls normally.
        if (state == STATE_REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            beingDragged = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // Only a downward move beyond the slop with the view at its top starts a pull.
            if (event.getY() - downY > touchSlop && isReadyForPull()) {
                downY = event.getY();
                beingDragged = true;
            }
            break;
        default:
            // Up, cancel and any other action end the drag.
            beingDragged = false;
            break;
        }
        // Returning true takes the rest of the gesture from the child.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state == STATE_REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            // Down is claimed only when a pull could start; otherwise the rest of the gesture is
            // not sent here.
            return isReadyForPull();
        case MotionEvent.ACTION_MOVE:
            if (!beingDragged) {
                // Reached when no child took the touch, so onInterceptTouchEvent is not asked.
                if (event.getY() - downY > touchSlop && isReadyForPull()) {
                    downY = event.getY();
                    beingDragged = true;
                } else {
                    // Under the slop the events are still claimed so the gesture keeps coming
                    // here.
                    return true;
                }
            }
            // Example: with a 112 px header, a finger 300 px below downY pulls 150, which reaches
            // the threshold; moving above downY clamps to 0.
            int pull = Math.max(0, (int) ((event.getY() - downY) / 2));
            scrollTo(0, -pull);
            // Re-evaluated on every move, so dragging back under the threshold before release
            // returns to PULLING and no refresh starts.
            state = pull >= headerHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULLING;
            updateHeader();
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (!beingDragged) {
                return false;
            }
            beingDragged = false;
            if (state == STATE_RELEASE_TO_REFRESH) {
                state = STATE_REFRESHING;
                updateHeader();
                // Scrolling to -headerHeight leaves exactly the header in view during the refresh.
                smoothScrollTo(-headerHeight);
                // With no listener the header stays in the refreshing state until
                // onRefreshComplete is called.
                if (refreshListener != null) {
                    refreshListener.onRefresh(this);
                }
            } else {
                state = STATE_RESET;
                updateHeader();
                smoothScrollTo(0);
            }
            return true;
        default:
            return false;
        }
    }
}
