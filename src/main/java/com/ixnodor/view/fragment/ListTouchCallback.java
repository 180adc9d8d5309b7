package com.ixnodor.view.fragment;

import android.view.MotionEvent;

import com.ixnodor.view.ui.ScroolListView;

class ListTouchCallback implements ScroolListView.OnScroolListener {
        final HomePagerFragment fragment;

        ListTouchCallback(HomePagerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onTouchScroll(MotionEvent event, float distance) {

        }

        @Override
        public void onScroll(float distance) {
            // The bottom bar always fades with the scroll distance. The top (main) layout follows
            // only while visibleFlag is set.
            fragment.getHomeActivity().setBottomLayoutAlpha(distance);
            if(fragment.visibleFlag) {
                fragment.getHomeActivity().setMainLayoutAlpha(distance);
            }
        }
    }
