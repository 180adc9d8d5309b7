/*
 * Handles a successful unfollow reply without reading its content: the user's attention flag is
 * cleared, the button is rebound as a visible follow button, and the whole list is refreshed.
 */
package com.ixnodor.adapter;

import com.hike.libary.http.HttpResponseHandler;
import com.ixnodor.model.User;

class UnfollowCallback extends HttpResponseHandler {

    final UnfollowClickListener parent;
    final User userInfo;

    UnfollowCallback(UnfollowClickListener parent, User userInfo) {
        this.parent = parent;
        this.userInfo = userInfo;
    }

    @Override
    public void onSuccess(String content) {
        if (parent.adapter.activity != null) {
            userInfo.attention = false;
            parent.adapter.bindFollowButton(parent.view, false, parent.position);
            parent.adapter.notifyDataSetChanged();
            super.onSuccess(content);
        }
    }


}
