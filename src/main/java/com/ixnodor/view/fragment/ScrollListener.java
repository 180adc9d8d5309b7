/*
 * Scroll listener for the uploads grid that pauses image loading during flings and forwards scroll
 * positions to the owner's listener.
 */
package com.ixnodor.view.fragment;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {

    final MUserUploadSmallFragment owner;

    ScrollListener(MUserUploadSmallFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

        if(owner.getMainActivity()!=null) {

            // A fling pauses loader work and any other state resumes it, so cells passed over
            // quickly do not start loads.
            if (i == SCROLL_STATE_FLING) {
                owner.getMainActivity().getImageLoader().setPauseWork(true);
            } else {
                owner.getMainActivity().getImageLoader().setPauseWork(false);
            }
        }

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // Forwards only when the owner has a scrollListener set, adding 0 as the last argument.
        if(owner.scrollListener!=null){
            owner.scrollListener.onScroll2(absListView,i,i2,i3,0);
        }
    }
}
