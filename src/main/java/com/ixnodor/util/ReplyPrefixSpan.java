package com.ixnodor.util;

/**
 * Covers the start of the "回复@nickname：" prefix. A tap is passed to the listener, as ContentClickSpan does.
 */
class ReplyPrefixSpan extends ContentClickSpan {

    ReplyPrefixSpan(TextSpanUtils.OnViewClickListener listener) {
        super(listener);
    }
}
