/*
 * Draws a vertical picker whose rows come from a WheelAdapter, centred on currentItem and shifted
 * by scrollingOffset pixels. Each finger move goes through scrollBy, which adds the motion to the
 * offset and, once a whole row height has passed, moves currentItem through setCurrentItem and
 * keeps only the remainder. On release settle picks the nearest row, and a Scroller animates the
 * leftover offset back to zero through computeScroll. setCurrentItem zeroes the offset, so any
 * caller that keeps a remainder must write it back afterwards. Listeners hear only of real index
 * changes.
 */
package com.ixnodor.view.ui.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.ixnodor.view.ui.wheel.widget.adapters.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: the adapter's items are drawn one under the other, the current one in
 * the middle between two lines and the others fading towards the edges. Dragging turns the
 * wheel; on release it settles on the nearest item and the changing listeners are told.
 */
public class WheelView extends View {

    private static final int TEXT_COLOR = 0xFF333333;
    private static final int LINE_COLOR = 0xFFCCCCCC;

    private WheelAdapter<?> adapter;
    private int visibleItems = 5;
    private int currentItem = 0;
    private final List<WheelChangedListener> changingListeners = new ArrayList<WheelChangedListener>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Rect textBounds = new Rect();
    /**
     * Row height in pixels (36dp), fixed at construction; measuring, drawing and all the scroll
     * arithmetic multiply or divide by it.
     */
    private final int itemHeight;
    private final Scroller scroller;

    /** Offset of the wheel from the current item, in pixels (positive = turned down). */
    private int scrollingOffset = 0;
    /**
     * Finger y of the previous touch event; each move scrolls by the difference, so the wheel
     * follows the finger one to one.
     */
    private float lastY;
    /**
     * Set between down and up or cancel; while it is set, computeScroll leaves the offset to the
     * finger instead of the settle animation.
     */
    private boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(TEXT_COLOR);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(2);
        scroller = new Scroller(context);
    }

    public void setViewAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        // A new adapter starts with no partial turn, and the index is clamped into the new range
        // without telling listeners: 10 items with currentItem 12 gives 9, and an empty adapter
        // gives 0.
        scrollingOffset = 0;
        if (currentItem >= getItemsCount()) {
            currentItem = Math.max(0, getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public WheelAdapter<?> getViewAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        // At least one row, so the measured height is never just the padding.
        visibleItems = Math.max(1, count);
        requestLayout();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void addChangingListener(WheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(WheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items nothing can be selected, so the index and offset stay as they are.
        if (count == 0) {
            return;
        }
        // Out-of-range requests are clamped, e.g. 7 on a 5-item wheel becomes 4.
        index = Math.max(0, Math.min(count - 1, index));
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Iterates over a copy, so a listener may add or remove listeners during its callback.
            for (WheelChangedListener listener : new ArrayList<WheelChangedListener>(changingListeners)) {
                listener.onWheelChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is visibleItems rows plus padding, e.g. 5 rows of 36dp is 180dp plus padding;
        // resolveSize gives way to an exact spec and caps at an at-most spec.
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerY = getHeight() / 2;
        float centerX = getWidth() / 2f;
        // One extra row beyond each visible half is drawn so rows slide in from outside while
        // turning: 5 visible items gives half 3, indices current-3 to current+3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= getItemsCount()) {
                continue;
            }
            String text = String.valueOf(adapter.getItemText(index));
            text = TextUtils.ellipsize(text, new android.text.TextPaint(textPaint), getWidth(),
                    TextUtils.TruncateAt.END).toString();
            int y = centerY + i * itemHeight + scrollingOffset;
            // Alpha falls linearly with the distance from the centre, from 255 in the middle down
            // to 255*0.3, about 76, at half rows away or more.
            float distance = Math.min(1f, Math.abs(y - centerY) / (float) (itemHeight * half));
            textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // Lowering the baseline by half the text height roughly centres the text on y.
            canvas.drawText(text, centerX, y + textBounds.height() / 2f, textPaint);
        }
        // Resets the alpha so the fade of the last row drawn does not carry into the next frame.
        textPaint.setAlpha(255);
        // The two lines bracket the middle row, half a row above and below the centre.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel does not consume the touch, so the parent receives it.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // A new touch stops any settle animation still running.
            scroller.forceFinished(true);
            lastY = event.getY();
            dragging = true;
            if (getParent() != null) {
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        case MotionEvent.ACTION_MOVE:
            scrollBy((int) (event.getY() - lastY));
            lastY = event.getY();
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            settle();
            return true;
        default:
            return true;
        }
    }

    /** Turns the wheel by delta pixels; whole items passed make the next or previous current. */
    private void scrollBy(int delta) {
        scrollingOffset += delta;
        // Whole rows passed, truncated towards zero: offset 80 with row height 36 gives 2 steps,
        // so the target is two items earlier, because turning down brings earlier items to the
        // middle.
        int steps = scrollingOffset / itemHeight;
        int target = currentItem - steps;
        int count = getItemsCount();
        if (target < 0) {
            target = 0;
        } else if (target >= count) {
            target = count - 1;
        }
        int moved = currentItem - target;
        if (moved != 0) {
            // The remainder is computed before setCurrentItem zeroes the offset and then written
            // back: offset 80 and 2 rows moved leaves 80 - 72 = 8.
            int rest = scrollingOffset - moved * itemHeight;
            setCurrentItem(target);
            scrollingOffset = rest;
        }
        // At either end the wheel turns no further than half an item.
        if ((currentItem == 0 && scrollingOffset > itemHeight / 2)
                || (currentItem == count - 1 && scrollingOffset < -itemHeight / 2)) {
            scrollingOffset = scrollingOffset > 0 ? itemHeight / 2 : -itemHeight / 2;
        }
        invalidate();
    }

    /** Settles on the nearest item. */
    private void settle() {
        int rest = scrollingOffset;
        // Past half a row the neighbour wins: offset 20 with row height 36 (half 18) selects the
        // previous item and leaves 20 - 36 = -16, which the animation then brings to 0.
        if (scrollingOffset > itemHeight / 2 && currentItem > 0) {
            rest = scrollingOffset - itemHeight;
            setCurrentItem(currentItem - 1);
        } else if (scrollingOffset < -itemHeight / 2 && currentItem < getItemsCount() - 1) {
            rest = scrollingOffset + itemHeight;
            setCurrentItem(currentItem + 1);
        }
        scrollingOffset = rest;
        // Animates the remaining offset to 0 over 200 ms; computeScroll copies the scroller's y
        // into scrollingOffset on each frame.
        scroller.startScroll(0, scrollingOffset, 0, -scrollingOffset, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (!dragging && scroller.computeScrollOffset()) {
            scrollingOffset = scroller.getCurrY();
            postInvalidateOnAnimation();
        }
    }
}
