package com.ixnodor.view.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the main image's fade-out while the photo browser opens. The image, its labels and the
 * back button stay hidden until ImageDetailAnimCallback fades them back in.
 */
class ImageFadeOutListener implements Animation.AnimationListener {
    final ImageDetailClickListener parent;

    ImageFadeOutListener(ImageDetailClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        parent.fragment.mainImage.setVisibility(View.INVISIBLE);
        parent.fragment.labelsView.setVisibility(View.INVISIBLE);
        parent.fragment.backButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
