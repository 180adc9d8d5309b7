package com.ixnodor.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tab row of the sticker screen: a PagerSlidingTabStrip whose tab taps only switch the page
 * (TabClickListener) and whose first layout scrolls to the page (PagerTabInitListener).
 */
public class PagerSlidingTab extends PagerSlidingTabStrip {

    public PagerSlidingTab(Context context) {
        super(context);
    }

    public PagerSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    ViewTreeObserver.OnGlobalLayoutListener newInitListener() {
        return new PagerTabInitListener(this);
    }

    @Override
    View.OnClickListener newTabClickListener(int index) {
        return new TabClickListener(this, index);
    }
}
