/*
 * Tap handler that only calls onHideRequested on the image detail fragment, the same call
 * CommentInputToggleListener makes when the input loses focus.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ImageDetailFragment fragment;

    RetryClickListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onHideRequested();
    }
}
