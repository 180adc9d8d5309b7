/*
 * On a successful cancel reply, marks the user as not followed, rebinds the button to the follow
 * state and refreshes the list.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.hike.libary.http.HttpResponseHandler;
import com.ixnodor.model.User;

class FollowResponseHandler2 extends HttpResponseHandler {
    final FollowClickListener4 parent;
    final User user;

    FollowResponseHandler2(FollowClickListener4 parent, User user) {
        this.parent = parent;
        this.user = user;
    }

    @Override
    public void onSuccess(String response) {
        if (parent.adapter.activity != null) {
            // The hide is undone at once by bindFollowButton, which shows the button again with
            // the follow image.
            parent.icon.setVisibility(View.GONE);
            user.attention = false;
            parent.adapter.bindFollowButton(parent.icon, false, parent.position);
            parent.adapter.notifyDataSetChanged();
            super.onSuccess(response);
        }
    }
}
