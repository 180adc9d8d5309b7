/*
 * Runs when the cancel-attention post from ListFollowClickListener succeeds. It clears the user's
 * attention flag, redraws the row's button through UserListAdapter, refreshes the list and then
 * passes the reply to the base handler.
 */
package com.ixnodor.adapter;

import com.hike.libary.http.HttpResponseHandler;
import com.ixnodor.model.User;

final class ListFollowCallback extends HttpResponseHandler {
    final ListFollowClickListener outerListener;
    final User user;

    ListFollowCallback(ListFollowClickListener outerListener, User user) {
        this.outerListener = outerListener;
        this.user = user;
    }

    @Override
    public void onSuccess(String content) {
        // When the adapter has no activity, nothing is updated, and the base handler is not called
        // either.
        if (outerListener.owner.activity == null) {
            return;
        }
        user.attention = false;
        outerListener.owner.updateFollowButton(outerListener.view, false, outerListener.position);
        outerListener.owner.notifyDataSetChanged();
        super.onSuccess(content);
    }
}
