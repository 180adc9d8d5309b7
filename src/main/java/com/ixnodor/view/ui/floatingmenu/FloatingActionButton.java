/*
 * Image button that plays a short pulse on each click, then passes the click on. It registers
 * itself as the view's real click listener and overrides setOnClickListener to store the caller's
 * listener instead, so the pulse always runs and only one outside listener is kept.
 */
package com.ixnodor.view.ui.floatingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class FloatingActionButton extends ImageView implements View.OnClickListener{

    /**
     * May be null, in which case a click only plays the pulse.
     */
    View.OnClickListener clickListener;

    AnimationSet animationSet;

    public FloatingActionButton(Context context) {
        this(context, null);
        init();
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnClickListener(this);
        initAnimations();
    }

    private void initAnimations() {
        // Shared interpolator; both parts last 300 ms, scaling from half size to 1.2 times about
        // the center while fading to 0.3 alpha, and nothing fills after, so the view returns to
        // normal.
        animationSet = new AnimationSet(true);
        // pulse around the view's center while fading out
        ScaleAnimation scaleAnimation = new ScaleAnimation(.5f, 1.2f, .5f, 1.2f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.3f);
        alphaAnimation.setDuration(300);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
    }

    public void playAnimation() {
        startAnimation(animationSet);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }

    @Override
    public void onClick(View v) {
        playAnimation();
        if (this.clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
