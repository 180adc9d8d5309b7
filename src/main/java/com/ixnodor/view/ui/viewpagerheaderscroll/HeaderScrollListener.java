package com.ixnodor.view.ui.viewpagerheaderscroll;

import android.view.MotionEvent;

/**
 * A page fragment that scrolls under a shared header (see HeaderScrollHost).
 */
public interface HeaderScrollListener {

    /**
     * Given a touch on the page, answers whether the page's list is at its top, so the header
     * may move with the gesture (HeaderScrollHelper.handleTouch does the check). Pages without
     * such a list keep this default and answer false.
     */
    default boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
