/*
 * Tracks whether a finger is on ListFragment's list: any event other than ACTION_UP clears
 * touchReleased, and ACTION_UP sets it and schedules tag drawing if scrolling is already idle.
 */
package com.ixnodor.view.fragment;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {
    final ListFragment fragment;

    ListTouchListener(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.fragment.touchReleased = true;
            this.fragment.scheduleLoad(this.fragment.scrollIdle);
        } else {
            this.fragment.touchReleased = false;
        }
        // Returning false lets the list handle the touch itself.
        return false;
    }
}
