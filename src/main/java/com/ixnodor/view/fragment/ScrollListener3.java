/*
 * Scroll listener for the session list. It passes each scroll value to the activity as the message
 * layout's alpha, and ignores touch-scroll events.
 */
package com.ixnodor.view.fragment;

import android.view.MotionEvent;

import com.ixnodor.view.ui.ScroolListView;

class ScrollListener3 implements ScroolListView.OnScroolListener {
    final MessageFragment3 owner;
    ScrollListener3(MessageFragment3 owner) {
        this.owner = owner;
    }

    @Override
    public void onTouchScroll(MotionEvent ev, float xY) {
    }

    @Override
    public void onScroll(float xY) {
        owner.getMainActivity().setMsgMainLayoutAlpha(xY);
    }
}
