package com.ixnodor.view.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * ScrollView of the detail page. It reports every scroll position to its translate listener
 * (the title bar fades with it), and at the top it lets the content be pulled down by half
 * the finger's travel; on release the content slides back (ParallaxAnimationListener puts it
 * back at normalRect).
 */
public class ParallaxScrollView extends android.widget.ScrollView {

    public static interface OnTranslateListener {
        void onTranslate(int scrollY);
    }

    /** True while the content slides back after a pull. */
    boolean animating;
    /** Where the content sits when not pulled; empty while not pulled. */
    final Rect normalRect = new Rect();

    private OnTranslateListener translateListener;
    private float lastY = -1;

    public ParallaxScrollView(Context context) {
        super(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTranslateListener(OnTranslateListener listener) {
        translateListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (translateListener != null) {
            translateListener.onTranslate(t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null || animating) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            float y = event.getY();
            if (lastY < 0) {
                lastY = y;
            }
            int delta = (int) (y - lastY);
            if (getScrollY() == 0 && (delta > 0 || !normalRect.isEmpty())) {
                if (normalRect.isEmpty()) {
                    normalRect.set(content.getLeft(), content.getTop(), content.getRight(),
                            content.getBottom());
                }
                int top = Math.max(normalRect.top, content.getTop() + delta / 2);
                // Keep the travel not yet applied for the next move.
                lastY += delta / 2 * 2;
                content.layout(content.getLeft(), top, content.getRight(),
                        top + normalRect.height());
                if (top > normalRect.top) {
                    return true;
                }
            } else {
                lastY = y;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            lastY = -1;
            if (!normalRect.isEmpty()) {
                TranslateAnimation back = new TranslateAnimation(0, 0, 0,
                        normalRect.top - content.getTop());
                back.setDuration(200);
                back.setAnimationListener(new ParallaxAnimationListener(this, content));
                content.startAnimation(back);
            }
            break;
        default:
            break;
        }
        return super.onTouchEvent(event);
    }
}
