package com.ixnodor.view.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the footer's slide-out: the input bar is hidden once it has left the screen.
 */
class PopupAnimationListener implements Animation.AnimationListener {
    final ImageDetailFragment fragment;

    PopupAnimationListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.footerLayout.clearAnimation();
        fragment.rootLayout.setVisibility(View.GONE);
    }
}
