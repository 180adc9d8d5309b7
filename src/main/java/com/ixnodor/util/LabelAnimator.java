package com.ixnodor.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * Shows and hides the row of label-type buttons over the photo. show() makes the row visible and pops
 * each button in; getHideAnimation() gives the animation the caller runs on each button, at whose end
 * the row is hidden.
 */
public class LabelAnimator {

    private static final long DURATION = 250L;

    private final Activity activity;
    private final View labelLayout;
    private boolean showing;

    public LabelAnimator(Activity activity, View labelLayout) {
        this.activity = activity;
        this.labelLayout = labelLayout;
        this.showing = labelLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        showing = true;
        labelLayout.setVisibility(View.VISIBLE);
        if (labelLayout instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) labelLayout;
            for (int i = 0; i < group.getChildCount(); i++) {
                Animation in = build(0f, 1f);
                in.setStartOffset(i * 40L);
                group.getChildAt(i).startAnimation(in);
            }
        } else {
            labelLayout.startAnimation(build(0f, 1f));
        }
    }

    /** One animation shared by all buttons; when it ends the row is hidden. */
    public Animation getHideAnimation() {
        showing = false;
        Animation out = build(1f, 0f);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!showing) {
                    labelLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return out;
    }

    private Animation build(float from, float to) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(from, to));
        set.setDuration(DURATION);
        set.setFillAfter(true);
        return set;
    }
}
