package com.ixnodor.util;

/**
 * Covers the word "回复" between the two names of a reply. A tap is passed to the listener, as ContentClickSpan does.
 */
class ReplyLabelSpan extends ContentClickSpan {

    ReplyLabelSpan(TextSpanUtils.OnViewClickListener listener) {
        super(listener);
    }
}
