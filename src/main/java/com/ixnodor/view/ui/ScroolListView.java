/*
 * A ListView that measures how far the finger has travelled vertically and reports each step to an
 * optional listener. dispatchTouchEvent catches ACTION_DOWN before the list handles it, recording
 * the raw down position and resetting the step baseline. onTouchEvent records the view-local down
 * y as animHeight. Once the finger has moved past the touch slop, each move reports the distance
 * since the previous report: positive when the finger moves up, negative when it moves down.
 */
package com.ixnodor.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class ScroolListView extends ListView {
    private int downRawY;
    private int lastRawY;
    private int touchSlop;
    private OnScroolListener scroolListener;
    private int animHeight = 0;

    public ScroolListView(Context context) {
        super(context);
    }

    public ScroolListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScroolListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getAnimHeight() {
        return animHeight;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The view-local y of the down point, exposed through getAnimHeight.
                animHeight = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setScroolListener(OnScroolListener l) {
        scroolListener = l;
    }

    private void onTouchDown(MotionEvent ev) {
        // The slop is read again on every down, so each gesture uses the current configuration.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        downRawY = (int) ev.getRawY();
        // MIN_VALUE marks that no step has been reported yet in this gesture.
        lastRawY = Integer.MIN_VALUE;
    }

    private void onTouchMove(MotionEvent ev) {
        float currentRawY = ev.getRawY();
        float dy = currentRawY - downRawY;
        if (Math.abs(dy) > touchSlop) {
            // The first report counts only the travel beyond the slop edge. For a slop of 8 and a
            // downward dy of 30, the distance is 8 - 30 = -22. Later reports use lastRawY -
            // currentRawY.
            float slop = (dy > 0) ? (float)touchSlop
                    : (float)-touchSlop;
            float distance = (lastRawY != Integer.MIN_VALUE) ? (lastRawY - currentRawY)
                    : (slop - dy);
            if (scroolListener != null) {
                scroolListener.onScroll(distance);
                // onScroll receives every step. A downward step (negative) goes to onTouchScroll
                // only while the first item is visible; an upward step always does.
                if (distance < 0) {
                    if (getFirstVisiblePosition() == 0) {
                        scroolListener.onTouchScroll(ev, distance);
                    }
                } else {
                    scroolListener.onTouchScroll(ev, distance);
                }
            }
            // The baseline moves only on reported steps, so moves inside the slop never shift it.
            lastRawY = (int) currentRawY;
        }
    }

    public interface OnScroolListener {
        void onScroll(float distance);
        void onTouchScroll(MotionEvent event, float distance);
    }
}
