/*
 * Turns a layout's background black when an animation starts and leaves it that way, because the
 * end and repeat callbacks do nothing.
 */
package com.ixnodor.activity;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.ixnodor.R;

class BackgroundColorAnimationListener implements Animation.AnimationListener {

    final MainActivity activity;
    final RelativeLayout layout;

    BackgroundColorAnimationListener(MainActivity theActivity, RelativeLayout theLayout) {
        activity = theActivity;
        layout = theLayout;
    }
    @Override
    public void onAnimationStart(Animation animation) {
        // The color is applied at start rather than at end, so the black shows while the animation
        // runs.
        layout.setBackgroundColor(activity.getResources().getColor(R.color.BLACK));
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
