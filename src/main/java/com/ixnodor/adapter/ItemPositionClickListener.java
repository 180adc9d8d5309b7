/*
 * Like IndexClickListener, it passes the fixed position and the feed found there at click time to
 * the adapter's action listener, when one is set.
 */
package com.ixnodor.adapter;

import android.view.View;

class ItemPositionClickListener implements View.OnClickListener {
    final UserCenterAdapter owner;
    final int position;

    ItemPositionClickListener(UserCenterAdapter userCenterAdapter, int i) {
        this.owner = userCenterAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        if (owner.actionListener != null) {
            owner.actionListener.onItemClick(position, owner.getFeedAt(position));
        }
    }

}
