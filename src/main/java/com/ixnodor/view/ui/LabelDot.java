/*
 * A label marker that stacks a centered dot image over an 8dp centered background image and plays
 * a pulse animation on the background as soon as it is built. The dot image starts from a fixed
 * resource and can be replaced by a bitmap or a resource id. The animation set and this view are
 * passed to LabelDotAnimationListener, which receives the animation's callbacks.
 */
package com.ixnodor.view.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hike.libary.util.BitmapUtil;
import com.ixnodor.R;

/**
 *
 *  标签圆点，带扩散动画
 *
 */
public class LabelDot extends FrameLayout {

    private ImageView dotImageView;
    ImageView backgroundView;

    public LabelDot(Context context) {
        super(context);
        initViews();
    }

    public LabelDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LabelDot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        dotImageView = new ImageView(getContext());
        backgroundView = new ImageView(getContext());

        float density = getResources().getDisplayMetrics().density;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        // The background is a square of 8dp converted to pixels; for example, a density of 2 gives
        // 16 px.
        int w = (int) (8 * density);
        LayoutParams params2 = new LayoutParams(w, w, Gravity.CENTER);

        dotImageView.setImageBitmap(BitmapUtil.readBitmap(getContext(), R.drawable.tplus_labeicon_ordinary));
        backgroundView.setImageResource(R.drawable.label_dot_shape);
        // The background is added first, so it is drawn underneath the dot.
        addView(backgroundView, params2);
        addView(dotImageView, params);
        playAnimation();
    }

    public void setDotImg(Bitmap bitmap) {
        // A null bitmap is ignored, and the current image is kept.
        if (dotImageView != null && bitmap != null) {
            dotImageView.setImageBitmap(bitmap);
        }
    }

    public void setDotImg(int resid) {
        if (dotImageView != null) {
            dotImageView.setImageBitmap(BitmapUtil.readBitmap(getContext(), resid));
        }
    }

    /**
     * Timeline: from 0 to 400 ms, alpha goes from 1 to 0.6 while the background scales up to 4
     * times its size around its center, so 8dp grows to 32dp; from 400 to 1000 ms, alpha goes from
     * 0.6 to 0.
     */
    private void playAnimation() {
        AnimationSet set = new AnimationSet(true);

        AlphaAnimation ap1 = new AlphaAnimation(1f, 0.6f);
        ap1.setDuration(400);

        ScaleAnimation sa1 = new ScaleAnimation(1f, 4f, 1f, 4f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        sa1.setDuration(400);
        sa1.setFillAfter(true);
        AlphaAnimation ap2 = new AlphaAnimation(0.6f, 0f);
        ap2.setDuration(600);
        ap2.setStartOffset(400);
        set.addAnimation(ap1);
        set.addAnimation(sa1);
        set.addAnimation(ap2);
        set.setAnimationListener(new LabelDotAnimationListener(this, set));
        backgroundView.startAnimation(set);
    }

}
