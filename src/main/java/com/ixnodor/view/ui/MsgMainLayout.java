package com.ixnodor.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of the message screen; fades out as a list scrolls up and back in as it scrolls down.
 */
public class MsgMainLayout extends LinearLayout {

    /** Scroll distance already taken into the fade, between 0 and the view height. */
    private float fadeOffset;

    public MsgMainLayout(Context context) {
        super(context);
    }

    public MsgMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes a scroll offset (positive while the content moves up) and fades the layout out
     * over one view height.
     */
    public void applyAlpha(float offset) {
        fadeOffset = ScrollFade.apply(this, fadeOffset, offset);
    }
}
