package com.ixnodor.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of the home screen (tab strip over the pager). It fades as the content scrolls
 * (applyAlpha) and shifts up or down when the chat panel changes size (adjustLayout).
 */
public class MainLayout extends LinearLayout {

    /** Scroll distance already taken into the fade, between 0 and the view height. */
    private float fadeOffset;

    public MainLayout(Context context) {
        super(context);
    }

    public MainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes a scroll offset (positive while the content moves up, negative while it moves
     * down) and fades the layout out over one view height, e.g. half the height scrolled up
     * leaves alpha 0.5.
     */
    public void applyAlpha(float offset) {
        fadeOffset = ScrollFade.apply(this, fadeOffset, offset);
    }

    /** Moves the layout by diff pixels (negative moves it up). */
    public void adjustLayout(float diff) {
        setTranslationY(diff);
    }
}
