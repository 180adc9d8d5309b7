/*
 * Drives the closing animation of the atlas detail page: when the animation starts it calls
 * onBannerShow(true) on the shared static listener, and when it ends it calls onBannerHide(true)
 * and pops the fragment off the host activity.
 */
package com.ixnodor.view.fragment;

import android.view.animation.Animation;

/**
 * Atlas详细界面Fragment关闭页面的监听
 */
class PageAnimationListener implements Animation.AnimationListener {

    final AtlasBrowseFragment fragment;

    PageAnimationListener(AtlasBrowseFragment atlasBrowseFragment) {
        this.fragment = atlasBrowseFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        AtlasBrowseFragment.listener.onBannerShow(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        AtlasBrowseFragment.listener.onBannerHide(true);
        // The pop happens only in onAnimationEnd, so the closing animation plays in full before
        // the fragment is removed.
        fragment.getMainActivity().popFragment();
    }
}
