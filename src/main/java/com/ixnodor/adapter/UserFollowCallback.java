/*
 * Runs when the cancel-attention post from UserFollowClickListener succeeds. It clears the user's
 * attention flag, redraws the icon as not followed through UserListAdapter2, refreshes the list
 * and then passes the reply to the base handler.
 */
package com.ixnodor.adapter;

import com.hike.libary.http.HttpResponseHandler;
import com.ixnodor.model.User;

final class UserFollowCallback extends HttpResponseHandler {
    final UserFollowClickListener outerListener;
    final User user;

    UserFollowCallback(UserFollowClickListener outerListener, User user) {
        this.outerListener = outerListener;
        this.user = user;
    }

    @Override
    public void onSuccess(String content) {
        // When the adapter has no activity, the whole update is skipped.
        if (outerListener.owner.activity == null) {
            return;
        }
        user.attention = false;
        outerListener.owner.updateFollowIcon(outerListener.view, false, outerListener.position);
        outerListener.owner.notifyDataSetChanged();
        super.onSuccess(content);
    }
}
