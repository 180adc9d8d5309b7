package com.ixnodor.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Covers the word "回复" between the two names of a reply. A tap is passed to the listener; the text keeps its colour and has no underline.
 */
class ReplyLabelSpan extends ClickableSpan {

    private final TextSpanUtils.OnViewClickListener listener;

    ReplyLabelSpan(TextSpanUtils.OnViewClickListener listener) {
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
