/*
 * Browse-screen callback that restores the image detail view. When the browser reports
 * onBannerHide with show true, fadeInDetailViews fades the labels and back button in over 300 ms
 * if mainImage is still invisible; otherwise it posts ImageDetailHomeFragment$12$2$1 to run after
 * 100 ms. onBannerShow has an empty body.
 */
package com.ixnodor.view.fragment;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;

class ImageDetailAnimCallback implements AtlasBrowseFragment.PhotoBrowseCallback{
    final ImageDetailClickListener parent;

    ImageDetailAnimCallback( ImageDetailClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onBannerHide(boolean show) {
        if (show) {
            fadeInDetailViews();
        }
    }

    @Override
    public void onBannerShow(boolean show) {

    }

    final void fadeInDetailViews() {
        // mainImage is shown at once with no fade, while a single AlphaAnimation instance runs on
        // both labelsView and backButton.
        if (parent.fragment.mainImage.getVisibility() == View.INVISIBLE) {
            AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.0f, 1.0f);// 透明度从0.0到1.0
            alphaAnimation2.setDuration(300);
            parent.fragment.mainImage.setVisibility(View.VISIBLE);
            parent.fragment.labelsView.setVisibility(View.VISIBLE);
            parent.fragment.labelsView.startAnimation(alphaAnimation2);
            parent.fragment.backButton.setVisibility(View.VISIBLE);
            parent.fragment.backButton.startAnimation(alphaAnimation2);

        } else {
            Handler handler = new Handler();
            handler.postDelayed(
                    new ImageDetailHomeFragment$12$2$1(this),
                    100);
        }
    }


}
