/*
 * On any successful reply, whatever its body, marks the user as not followed. It then redraws the
 * button in its unfollowed state and refreshes the whole list. It defines no failure handling
 * here.
 */
package com.ixnodor.adapter;

import com.hike.libary.http.HttpResponseHandler;
import com.ixnodor.model.User;

class FollowResponseHandler3 extends HttpResponseHandler {
    final User user;
    final FollowClickListener5 owner;

    FollowResponseHandler3(FollowClickListener5 followClickListener5, User user2) {
        this.user = user2;
        this.owner = followClickListener5;
    }

    @Override
    public void onSuccess(String str) {
        if (null != owner.owner.activity) {
            user.attention = false;
            owner.owner.bindAttentionButton(owner.imageView, false, owner.position);
            owner.owner.notifyDataSetChanged();
            super.onSuccess(str);
        }
    }

}
