/*
 * Passes a tap on a feed item's like button to the adapter's onPraiseClick, adding the signed-in
 * user as read at click time. The position, item, row holder, icon and count view are captured
 * when the row is bound, so the adapter updates exactly those views.
 */
package com.ixnodor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnodor.model.Atlas;
import com.ixnodor.model.User;

class LikeClickListener implements View.OnClickListener {
    final HomeFeedAdapter owner;
    final int position;
    final Atlas model;
    final HomeFeedAdapter.ItemViewHolder holder;
    final ImageView image;
    final TextView countText;

    LikeClickListener(HomeFeedAdapter owner, int position, Atlas model, HomeFeedAdapter.ItemViewHolder holder, ImageView image, TextView countText) {
        this.owner = owner;
        this.position = position;
        this.model = model;
        this.holder = holder;
        this.image = image;
        this.countText = countText;
    }

    @Override
    public void onClick(View v) {
        // The user is looked up on each tap rather than at bind time, so a sign-in or sign-out
        // after binding is taken into account.
        User user = owner.activity.getUserManager().getCurrentUser();
        owner.onPraiseClick(position, user, model, holder, image, countText);
    }
}
