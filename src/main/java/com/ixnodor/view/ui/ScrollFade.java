package com.ixnodor.view.ui;

import android.view.View;

/**
 * Shared fade of MainLayout, BtmMainLayout and MsgMainLayout: the offsets given are summed,
 * kept between 0 and the view height, and the view's alpha follows (1 at 0, 0 at full height).
 */
final class ScrollFade {

    private ScrollFade() {
    }

    static float apply(View view, float current, float offset) {
        int height = Math.max(1, view.getHeight());
        float next = Math.max(0f, Math.min(height, current + offset));
        view.setAlpha(1f - next / height);
        return next;
    }
}
