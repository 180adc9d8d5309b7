/*
 * Handles the reply to the adapter's like toggle request for one feed. A failure inverts
 * item.liked and redraws through updateLikeState. A success makes no change. onDismiss sends the
 * user to login, and replies are parsed as a User.
 */
package com.ixnodor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.ixnodor.model.Atlas;
import com.ixnodor.model.User;
import com.ixnodor.http.GenericHttpCallback;

import org.apache.http.Header;

class ToggleFavoriteHandler extends GenericHttpCallback<User> {
    final Atlas item;
    final ImageView imageView;
    final TextView nameView;
    final UserCenterAdapter owner;

    ToggleFavoriteHandler(UserCenterAdapter userCenterAdapter, Atlas atlas, ImageView imageView, TextView textView) {
        this.owner = userCenterAdapter;
        this.item = atlas;
        this.imageView = imageView;
        this.nameView = textView;
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable th, String str, User bean) {
        if (null != owner.activity) {
            // Failure inverts the flag even if the server's state is unknown; nothing changes once
            // the adapter has no activity.
            item.liked = !item.liked;
            owner.updateLikeState(item, imageView, nameView, true);
        }
    }


    @Override
    public void onSuccess(int i, Header[] headers, String str, User bean) {
        if (null == owner.activity) return;

    }

    @Override
    public void onDismiss() {
        // Login opens before the base class's own dismissal handling runs.
        owner.activity.gotoLogin();
        super.onDismiss();
    }

    @Override
    protected User parseBean(String response) throws Throwable {
        return User.parseUserResponse(response);
    }
}
