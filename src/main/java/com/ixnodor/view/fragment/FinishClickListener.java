/*
 * Back-arrow handler for FollowHelper: navigates back through MainActivity, then calls onBack on
 * the FavoriteListener if one is set.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final FollowHelper owner;

    FinishClickListener(FollowHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getMainActivity().goBack();
        if (owner.listener != null) {
            owner.listener.onBack();
        }
    }
}
