/*
 * Runs when the add-attention post from ListUnfollowClickListener succeeds. It sets the user's
 * attention flag and redraws the row's button as followed, without refreshing the whole list, and
 * then calls the base handler.
 */
package com.ixnodor.adapter;

import com.hike.libary.http.HttpResponseHandler;
import com.ixnodor.model.User;

final class ListUnfollowCallback extends HttpResponseHandler {
    final ListUnfollowClickListener outerListener;
    final User user;

    ListUnfollowCallback(ListUnfollowClickListener outerListener, User user) {
        this.outerListener = outerListener;
        this.user = user;
    }

    @Override
    public void onSuccess(String content) {
        if (outerListener.owner.activity == null) {
            return;
        }
        user.attention = true;
        outerListener.owner.updateFollowButton(outerListener.view, true, outerListener.position);
        super.onSuccess(content);
    }
}
