package com.ixnodor.util;

/**
 * Covers the comment text before a mention (not the view.fragment.FollowHelper page). A tap is passed to the listener, as ContentClickSpan does.
 */
class FollowHelper extends ContentClickSpan {

    FollowHelper(TextSpanUtils.OnViewClickListener listener) {
        super(listener);
    }
}
