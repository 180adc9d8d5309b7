/*
 * Ties an AtlasBrowseFragment animation to the static AtlasBrowseFragment.listener. The banner is
 * reported shown when the animation starts and hidden when it ends, and then the activity goes
 * back.
 */
package com.ixnodor.view.fragment;

import android.view.animation.Animation;

class FragmentAnimationListener implements Animation.AnimationListener {
    final AtlasBrowseFragment fragment;

    FragmentAnimationListener(AtlasBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        AtlasBrowseFragment.listener.onBannerShow(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        AtlasBrowseFragment.listener.onBannerHide(true);
        fragment.getMainActivity().goBack();
    }
}
