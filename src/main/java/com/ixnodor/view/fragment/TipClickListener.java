/*
 * Tapping FollowHelper's tip opens SearchUserFragment2 without animation, with a TipRetryListener
 * attached for when it closes.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class TipClickListener implements View.OnClickListener {
    final FollowHelper owner;

    TipClickListener(FollowHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SearchUserFragment2.showWithoutAnimation(owner.getMainActivity(), new TipRetryListener(this));
    }
}
