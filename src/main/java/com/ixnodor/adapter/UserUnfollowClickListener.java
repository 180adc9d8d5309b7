/*
 * Click handler for a not-yet-followed icon in UserListAdapter2. It posts the user id at the row's
 * position to the add-attention URL, and UserUnfollowCallback marks the user as followed on
 * success.
 */
package com.ixnodor.adapter;

import android.view.View;
import android.widget.ImageView;

import com.hike.libary.http.RequestParams;
import com.ixnodor.model.User;
import com.ixnodor.util.AppConstants.ApiUrls;

final class UserUnfollowClickListener implements View.OnClickListener {
    final UserListAdapter2 owner;
    final int position;
    final ImageView view;

    UserUnfollowClickListener(UserListAdapter2 owner, int position, ImageView view) {
        this.owner = owner;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        RequestParams rp = new RequestParams();
        final User user = owner.getItem(position);
        rp.put("userId", user.itemId);

        // Passing this listener lets the callback reach the same adapter, icon and position.
        owner.activity.getHttpManager().post(owner.activity,
                ApiUrls.attentionAddUrl(), rp, new UserUnfollowCallback(this, user));
    }
}
