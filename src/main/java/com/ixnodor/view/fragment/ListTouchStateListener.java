/*
 * Counterpart to ListScrollStateListener: lifting the finger sets listReadyFlag and schedules a
 * tag update with firstPageFlag, while any other action clears the flag.
 */
package com.ixnodor.view.fragment;

import android.view.MotionEvent;
import android.view.View;

class ListTouchStateListener implements View.OnTouchListener {
    final HomePagerFragment fragment;

    ListTouchStateListener(HomePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                fragment.listReadyFlag = true;
                fragment.scheduleTagUpdate(fragment.firstPageFlag);
                break;
            default:
                fragment.listReadyFlag = false;
                break;
        }
        // Returning false leaves the touch unconsumed, so the list still handles it and scrolls.
        return false;
    }
}
