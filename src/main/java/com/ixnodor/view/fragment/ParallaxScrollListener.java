package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.ParallaxScrollView;

/**
 * Fades the title bar in as the detail page scrolls over the main picture: transparent at the
 * top, opaque once the picture (one screen width high) has scrolled away.
 */
class ParallaxScrollListener implements ParallaxScrollView.OnTranslateListener {
    final ImageDetailFragment fragment;

    ParallaxScrollListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTranslate(int scrollY) {
        if (fragment.getMainActivity() == null) {
            return;
        }
        int height = Math.max(1, fragment.getMainActivity().getScreenWidth());
        int alpha = Math.max(0, Math.min(255, scrollY * 255 / height));
        fragment.setTitleAlpha(alpha);
    }
}
