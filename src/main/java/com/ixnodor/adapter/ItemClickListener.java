/*
 * Reads the signed-in user from the account manager on each tap. It passes that user to the
 * adapter's toggleLike, together with the position, feed, holder and the two views captured when
 * the row was bound.
 */
package com.ixnodor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnodor.model.Atlas;
import com.ixnodor.model.User;

class ItemClickListener implements View.OnClickListener {
    final UserCenterAdapter owner;
    final int position;
    final Atlas item;
    final UserCenterAdapter.UserCenterHolder holder;
    final ImageView avatarView;
    final TextView nameView;

    ItemClickListener(UserCenterAdapter userCenterAdapter, int i, Atlas atlas, UserCenterAdapter.UserCenterHolder userCenterHolder, ImageView imageView, TextView textView) {
        this.owner = userCenterAdapter;
        this.position = i;
        this.item = atlas;
        this.holder = userCenterHolder;
        this.avatarView = imageView;
        this.nameView = textView;
    }

    @Override
    public void onClick(View view) {
        // Looked up per click rather than at bind time, so an account change after the row was
        // bound is seen.
        User currentUser = owner.activity.getAccountManager().getCurrentUser();
        owner.toggleLike(position, currentUser, item, holder, avatarView, nameView);
    }

}
