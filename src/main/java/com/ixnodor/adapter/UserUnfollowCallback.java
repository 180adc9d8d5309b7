/*
 * Runs when the add-attention post from UserUnfollowClickListener succeeds. It sets the user's
 * attention flag and redraws the icon as followed through UserListAdapter2, without a list
 * refresh, and then calls the base handler.
 */
package com.ixnodor.adapter;

import com.hike.libary.http.HttpResponseHandler;
import com.ixnodor.model.User;

final class UserUnfollowCallback extends HttpResponseHandler {
    final UserUnfollowClickListener outerListener;
    final User user;

    UserUnfollowCallback(UserUnfollowClickListener outerListener, User user) {
        this.outerListener = outerListener;
        this.user = user;
    }

    @Override
    public void onSuccess(String content) {
        // When the adapter has no activity, the reply is dropped without touching the user or the
        // icon.
        if (outerListener.owner.activity == null) {
            return;
        }
        user.attention = true;
        outerListener.owner.updateFollowIcon(outerListener.view, true, outerListener.position);
        super.onSuccess(content);
    }
}
