/*
 * Completes an unfollow. On success, while the activity is set, it clears the user's attention
 * flag and resets the icon and its click action through setFollowState. It then refreshes the
 * whole list.
 */
package com.ixnodor.adapter;

import com.hike.libary.http.HttpResponseHandler;

class FollowResponseHandler extends HttpResponseHandler {
    final FollowClickListener2 clickListener;

    FollowResponseHandler(FollowClickListener2 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(String response) {
        if (clickListener.owner.activity != null) {
            clickListener.user.attention = false;
            clickListener.owner.setFollowState(clickListener.view, false, clickListener.position, clickListener.user);
            clickListener.owner.notifyDataSetChanged();
            super.onSuccess(response);
        }
    }
}
