package com.ixnodor.view.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner pager placed at the head of a list: while the finger moves more across than up or
 * down, the list above is asked not to take the gesture, so the banner can be swiped.
 */
public class LisvViewHeadViewpager extends ViewPager {

    private float downX;
    private float downY;

    public LisvViewHeadViewpager(Context context) {
        super(context);
    }

    public LisvViewHeadViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = Math.abs(event.getX() - downX);
            float dy = Math.abs(event.getY() - downY);
            getParent().requestDisallowInterceptTouchEvent(dx >= dy);
            break;
        default:
            getParent().requestDisallowInterceptTouchEvent(false);
            break;
        }
        return super.dispatchTouchEvent(event);
    }
}
