/*
 * Forwards a tap to the adapter's action listener with the fixed position and the feed found
 * there. It does nothing when no listener is set.
 */
package com.ixnodor.adapter;

import android.view.View;

class IndexClickListener implements View.OnClickListener {
    final UserCenterAdapter owner;
    final int position;

    IndexClickListener(UserCenterAdapter userCenterAdapter, int i) {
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
