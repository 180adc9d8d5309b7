/*
 * Keeps a window of adapter item views laid out side by side for the current horizontal scroll
 * offset. Touch scrolls and flings only change nextOffset and request a layout. onLayout then
 * clamps that target to the range 0 to maxOffset, shifts the children by the difference, moves
 * children that left the view into the recycled queue, fills gaps on both sides from the adapter
 * and places every child. While the Scroller runs, each layout posts the next one, and data
 * changes are also applied at the next layout through dataChanged.
 */
package com.ixnodor.view.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A list whose rows run left to right (filters, stickers, moods). Only the items in view are
 * attached; items that scroll out are kept for reuse as convertView. It scrolls with the
 * finger and flings, and a tap on an item goes to the OnItemClickListener.
 */
public class FilterHorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /** Adapter position of the leftmost attached child. */
    private int firstPosition = 0;
    /** Distance scrolled from the start of the list, in pixels. */
    private int scrollOffset = 0;
    /** Scroll distance asked for by touch or fling, applied at the next layout. */
    private int nextOffset = 0;
    /** Largest scroll distance, known once the last item has been laid out. */
    private int maxOffset = Integer.MAX_VALUE;
    /** Left edge of the leftmost attached child, relative to the scroll start. */
    private int firstLeft = 0;
    /**
     * Set by the adapter's onChanged; onLayout then rebuilds the children from the current scroll
     * position before it scrolls.
     */
    private boolean dataChanged = false;
    /**
     * Detached item views, handed back to the adapter as convertView; poll() yields null when the
     * queue is empty, so the adapter then creates a new view.
     */
    private final LinkedList<View> recycled = new LinkedList<View>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    /**
     * Adapter notices only mark state and request a layout; the children are rebuilt inside
     * onLayout.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Invalidated data drops everything and starts again from the first item, unlike
            // onChanged, which keeps the scroll position.
            reset();
            invalidate();
            requestLayout();
        }
    };

    public FilterHorizontalListView(Context context) {
        this(context, null);
    }

    public FilterHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detach from the previous adapter so that its later changes no longer trigger layouts
        // here.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
        requestLayout();
    }

    private void reset() {
        firstPosition = 0;
        scrollOffset = 0;
        nextOffset = 0;
        firstLeft = 0;
        maxOffset = Integer.MAX_VALUE;
        // Views from the old data or adapter must not come back as convertView, so the reuse queue
        // is emptied along with the children.
        recycled.clear();
        removeAllViewsInLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Items are not selected, only tapped.
    }

    @Override
    public int getFirstVisiblePosition() {
        return firstPosition;
    }

    /**
     * Index -1 appends and index 0 prepends, without requesting another layout. The height is
     * exactly the view height; the width is exactly the params width if that is positive, else at
     * most the view width.
     */
    private void addAndMeasure(View child, int index) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, index, params, true);
        int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
        int widthSpec = params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // Rebuilds the attached children from the same scroll position.
            int keep = scrollOffset;
            reset();
            nextOffset = keep;
            dataChanged = false;
        }
        // While a fling runs, its current position replaces any touch target.
        if (scroller.computeScrollOffset()) {
            nextOffset = scroller.getCurrX();
        }
        // Reaching either end also stops a fling. maxOffset stays Integer.MAX_VALUE until the last
        // item has been laid out, so the right end is open until then.
        if (nextOffset <= 0) {
            nextOffset = 0;
            scroller.forceFinished(true);
        }
        if (nextOffset >= maxOffset) {
            nextOffset = maxOffset;
            scroller.forceFinished(true);
        }
        // Scrolling from 100 to 130 gives dx = -30, which shifts the children 30 pixels left.
        // Removal and filling add dx to the edges, so they act on where the children will be after
        // the shift.
        int dx = scrollOffset - nextOffset;
        removeOutside(dx);
        fill(dx);
        positionItems(dx);
        scrollOffset = nextOffset;
        // Each fling frame is one layout pass, and posting asks for the next pass until the
        // Scroller finishes.
        if (!scroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    /**
     * Fills the right side from the last child's right edge, then the left side from the first
     * child's left edge; with no children both start at 0.
     */
    private void fill(int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillLeft(edge, dx);
    }

    /**
     * The position starts just past the last attached child. At scrollOffset 0, with the last item
     * ending at 600 in a 480-wide view, maxOffset becomes 120; it is never below 0.
     */
    private void fillRight(int rightEdge, int dx) {
        int position = firstPosition + getChildCount();
        while (rightEdge + dx < getWidth() && position < adapter.getCount()) {
            View child = adapter.getView(position, recycled.poll(), this);
            addAndMeasure(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (position == adapter.getCount() - 1) {
                maxOffset = Math.max(0, scrollOffset + rightEdge - getWidth());
            }
            position++;
        }
    }

    /**
     * firstLeft moves left by each prepended width, so it keeps marking the first child's left
     * edge.
     */
    private void fillLeft(int leftEdge, int dx) {
        while (leftEdge + dx > 0 && firstPosition > 0) {
            firstPosition--;
            View child = adapter.getView(firstPosition, recycled.poll(), this);
            addAndMeasure(child, 0);
            leftEdge -= child.getMeasuredWidth();
            firstLeft -= child.getMeasuredWidth();
        }
    }

    /**
     * Dropping a leading child advances firstLeft by its width and firstPosition by one. Trailing
     * children are dropped without changing either value.
     */
    private void removeOutside(int dx) {
        View child = getChildAt(0);
        while (child != null && child.getRight() + dx <= 0) {
            firstLeft += child.getMeasuredWidth();
            recycled.offer(child);
            removeViewInLayout(child);
            firstPosition++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            recycled.offer(child);
            removeViewInLayout(child);
            child = getChildAt(getChildCount() - 1);
        }
    }

    /**
     * Applies the shift to firstLeft and lays the children edge to edge from there, each at its
     * measured size with top 0.
     */
    private void positionItems(int dx) {
        if (getChildCount() == 0) {
            return;
        }
        firstLeft += dx;
        int left = firstLeft;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            child.layout(left, 0, left + width, child.getMeasuredHeight());
            left += width;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see the event first, and the detector always sees it too, so scrolling works
        // even when a child consumes the touch.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Velocity is negated because a leftward finger moves toward larger offsets. While
            // maxOffset is unknown, the upper bound is Integer.MAX_VALUE / 2; onLayout clamps the
            // result in any case.
            scroller.fling(nextOffset, 0, (int) -velocityX, 0, 0,
                    maxOffset == Integer.MAX_VALUE ? Integer.MAX_VALUE / 2 : maxOffset, 0, 0);
            requestLayout();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Keeps the parent from taking over the gesture once a horizontal scroll has begun.
            getParent().requestDisallowInterceptTouchEvent(true);
            // distanceX is positive when the finger moves left, which increases the offset.
            nextOffset += (int) distanceX;
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Hit-tests the attached children in view coordinates; child i shows adapter position
            // firstPosition + i.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                        && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                    int position = firstPosition + i;
                    performItemClick(child, position, adapter.getItemId(position));
                    return true;
                }
            }
            return false;
        }
    }
}
