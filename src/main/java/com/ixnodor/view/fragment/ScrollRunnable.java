/*
 * Runnable that asks GridFragment.invokeMethod to call the grid view's "trackMotionScroll" by name
 * with two int arguments. Both arguments are the negated offset, so an offset of 30 passes -30 and
 * -30.
 */
package com.ixnodor.view.fragment;

import android.widget.GridView;

class ScrollRunnable implements Runnable {
    final GridFragment fragment;
    final GridView view;
    final int offset;

    ScrollRunnable(GridFragment fragment, GridView gridView, int offset) {
        this.fragment = fragment;
        this.view = gridView;
        this.offset = offset;
    }

    @Override
    public void run() {
        fragment.invokeMethod(view, "trackMotionScroll", new Object[]
                { -offset, -offset }, new Class[]
                { int.class, int.class });
    }
}
