/*
 * Does the same forwarding as IndexClickListener, but for clicks that TextSpanUtils reports from
 * the row's text. The adapter's action listener, if any, gets the position and its feed.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.util.TextSpanUtils;

class ItemClickCallback implements TextSpanUtils.OnViewClickListener {
    final UserCenterAdapter owner;
    final int position;

    ItemClickCallback(UserCenterAdapter userCenterAdapter, int i) {
        this.owner = userCenterAdapter;
        this.position = i;
    }

    @Override
    public void onViewClick(View view) {
        if (owner.actionListener != null) {
            owner.actionListener.onItemClick(position, owner.getFeedAt(position));
        }
    }

}
