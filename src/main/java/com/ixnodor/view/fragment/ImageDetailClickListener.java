/*
 * Opens the full-screen atlas browser for the detail image. It registers an
 * ImageDetailAnimCallback as the browser's static callback, shows the browser, then fades
 * mainImage out over 800 ms with ImageFadeOutListener watching the animation.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.ixnodor.util.EventLogger;

class ImageDetailClickListener implements View.OnClickListener {
    final ImageDetailFragment fragment;

    ImageDetailClickListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventLogger.onEvent(fragment.getActivity(), "图片详情_大图");
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);              // 透明度从1.0到0.0
        animation.setDuration(800);
        animation.setAnimationListener(new ImageFadeOutListener(this));
        AtlasBrowseFragment.setCallback(new ImageDetailAnimCallback(this));
        AtlasBrowseFragment.show(fragment.getMainActivity(), fragment.imageInfo);
        fragment.mainImage.startAnimation(animation);
    }
}
