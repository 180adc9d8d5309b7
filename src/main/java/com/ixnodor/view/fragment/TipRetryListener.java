/*
 * When the search screen closes, calls onUserLeave on the FollowHelper reached through
 * owner.owner.
 */
package com.ixnodor.view.fragment;

class TipRetryListener implements SearchUserFragment2.OnCloseListener {
    final TipClickListener owner;

    TipRetryListener(TipClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClose() {
        owner.owner.onUserLeave();
    }
}
