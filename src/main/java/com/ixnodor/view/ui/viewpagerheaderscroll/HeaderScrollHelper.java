package com.ixnodor.view.ui.viewpagerheaderscroll;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * Touch check for a page under a shared header: the header may follow the finger only while
 * the page's list (or grid) shows its very top.
 */
public class HeaderScrollHelper {

    /** True when the list is at its top: empty, or first item shown with its top edge in view. */
    public boolean handleTouch(MotionEvent event, AbsListView listView) {
        if (listView == null) {
            return false;
        }
        if (listView.getChildCount() == 0) {
            return true;
        }
        View first = listView.getChildAt(0);
        return listView.getFirstVisiblePosition() == 0
                && first.getTop() >= listView.getPaddingTop();
    }
}
