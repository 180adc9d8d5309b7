package com.ixnodor.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Covers the comment text after the last mention. A tap is passed to the listener; the text keeps its colour and has no underline.
 */
class ContentClickSpan extends ClickableSpan {

    private final TextSpanUtils.OnViewClickListener listener;

    ContentClickSpan(TextSpanUtils.OnViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onViewClick(widget);
        }
    }
}
